/*
 * Declares the settings page: show, hide, save and reset it, get its View, and query whether it is
 * shown or enabled.
 */
package com.fenrovel.component.provider;

import android.view.View;

public interface SettingPageProvider extends IModuleProvider {

    void showSettings();

    boolean isSettingsShown();

    View getSettingView();

    boolean isSettingsEnabled();

    void hideSettings();

    void saveSettings();

    void resetSettings();

}
