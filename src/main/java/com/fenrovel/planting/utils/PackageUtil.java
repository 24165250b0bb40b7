package com.fenrovel.planting.utils;

import android.app.WallpaperManager;
import android.content.Context;

/**
 * Questions about the device's packages and what they allow.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    /**
     * Whether this app may set the system wallpaper.
     */
    public static boolean isWallpaperAllowed(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        return manager.isWallpaperSupported() && manager.isSetWallpaperAllowed();
    }
}
