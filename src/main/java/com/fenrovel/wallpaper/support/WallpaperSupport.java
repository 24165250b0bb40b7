/*
 * reset wipes every key in NextKeyPreferences, which drops everything WallpaperSetting's setNext
 * methods stored. Call it before storing the new pending values, or it clears them too.
 */
package com.fenrovel.wallpaper.support;

import com.fenrovel.component.perference.NextKeyPreferences;

/**
 * Helps the wallpaper setter: a new choice starts from no pending choice.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * Drops the wallpaper, theme and lock screen chosen to show next, so an earlier choice does not
     * outlive the one being made.
     */
    public static void reset() {
        NextKeyPreferences.getInstance().clear();
    }
}
