/*
 * Declares the personal module: a readiness check, refresh, hide and release of its views.
 */
package com.fenrovel.component.provider;

public interface PersonalProvider extends IModuleProvider {

    boolean isPersonalReady();

    void refreshPersonal();

    void hide();

    /**
     * Drops the views the module made for the lock screen.
     */
    void release();
}
