/*
 * User module contract: refresh the user and check login state, react to the lock screen being
 * shown and count unlocks. UserEvent names the user events.
 */
package com.fenrovel.component.provider;

public interface IUserProvider extends IModuleProvider {

    void refreshUser();

    boolean isUserLoggedIn();

    public enum UserEvent {
        first_login, use_target_wallpaper, use_wallpaper_reach_condition,
        sign, lottery, first_use_wallpaper, first_use_userpoint,
        download_wallpaper, unlock_times, share_apk, flip_times
    }

    /**
     * The lock screen came into view.
     */
    void onLockScreenShown();

    /**
     * Counts an unlock.
     */
    void recordUnlock();
}
