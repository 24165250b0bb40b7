/*
 * Builds two fixed locations: a folder under the app's sdcard data path, and one asset path.
 */
package com.fenrovel.common.phone.util;

/**
 * Fixed places of the app's files.
 */
public final class PathUtil {

    private PathUtil() {
    }

    /**
     * The folder card plugin APKs are copied to and scanned in, ending with "/".
     */
    public static String getApkDir() {
        // The result always ends with "/", so callers can append a file name directly. The
        // separator before "apk" must come from FileUtil's path.
        return FileUtil.getSdcardDataPath() + "apk/";
    }

    /**
     * The asset that holds the default wallpaper picture.
     */
    public static String getDefaultWallpaperPath() {
        return "fenrovel/wallpaper/default.png";
    }
}
