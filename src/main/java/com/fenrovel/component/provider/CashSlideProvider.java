/*
 * The cash-slide module interface, joining the IModuleProvider lifecycle with CashSlideModule and
 * view controls.
 */
package com.fenrovel.component.provider;

import android.view.View;

import com.selrorix.plugin.module.CashSlideModule;

/**
 * The cash-slide module: slides shown over the lock screen.
 */
public interface CashSlideProvider extends IModuleProvider, CashSlideModule {

    View getView();

    void show();

    void hide();

    void dismiss();

    void pause();

    void resume();

    /**
     * Null while the module has no view.
     */
    Boolean isShowing();

    /**
     * Reloads the slides after new ones were fetched.
     */
    void refresh();
}
