/*
 * Keeps the current wallpaper id in SimpleKeyPreferences and the pending wallpaper, theme and lock
 * screen ids in NextKeyPreferences, each under a fixed key. The same key "wallpaper" lives in both
 * stores without clashing.
 */
package com.fenrovel.util.function;

import com.fenrovel.component.perference.NextKeyPreferences;
import com.fenrovel.component.perference.SimpleKeyPreferences;

/**
 * The wallpaper now shown, and the wallpaper, theme and lock screen chosen to show next. Both are
 * read afresh from their preferences on every call, so every process sees the same values.
 */
public final class WallpaperSetting {

    private WallpaperSetting() {
    }

    public static String getWallpaper() {
        // Null when no wallpaper was ever stored.
        return SimpleKeyPreferences.getInstance().getString("wallpaper", null);
    }

    public static void setWallpaper(String wallpaperId) {
        SimpleKeyPreferences.getInstance().putString("wallpaper", wallpaperId);
    }

    /**
     * Only writes the pending choice; nothing here moves it into the current one.
     * WallpaperSupport.reset clears all three pending ids.
     */
    public static void setNextWallpaper(String wallpaperId) {
        NextKeyPreferences.getInstance().putString("wallpaper", wallpaperId);
    }

    public static void setNextTheme(String themeId) {
        NextKeyPreferences.getInstance().putString("theme", themeId);
    }

    public static void setNextLockscreen(String lockscreenId) {
        NextKeyPreferences.getInstance().putString("lockscreen", lockscreenId);
    }
}
