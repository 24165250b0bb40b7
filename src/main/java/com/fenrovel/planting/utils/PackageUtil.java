/*
 * Answers questions about packages, the home screen, the top activity and the wallpaper by asking
 * PackageManager, ActivityManager and WallpaperManager through the given context. Each method
 * stands alone and keeps no state beyond the shared logger.
 */
package com.fenrovel.planting.utils;

import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Questions about the device's packages and what they allow.
 */
public final class PackageUtil {

    private static final Logger log = LoggerFactory.getLogger(PackageUtil.class);

    private PackageUtil() {
    }

    /**
     * Whether this app may set the system wallpaper.
     */
    public static boolean isWallpaperAllowed(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        // Both checks must pass, so a device without wallpaper support gives false, and so does a
        // policy that forbids setting it.
        return manager.isWallpaperSupported() && manager.isSetWallpaperAllowed();
    }

    public static boolean isInstalled(Context context, String packageName) {
        // Any version code of 0 or more counts as installed, since getVersionCode gives -1 only
        // when the package is not found.
        return getVersionCode(context, packageName) >= 0;
    }

    /**
     * The installed version of the package, or -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * The package of the home screen that answers the home key, or null.
     */
    public static String getCurrentLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only activities that take the default category. When several
        // launchers exist and none is set as default, Android resolves to its chooser activity,
        // and that package is returned as it is.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }

    /**
     * Whether the activity that takes the intent is the one on top.
     */
    public static boolean isActivityOnTop(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is asked for. On newer Android versions getRunningTasks may
        // list only the caller's own tasks, so another app's activity can give false.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // Any missing piece gives false rather than an exception.
        if (info == null || tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Both the package and the class name must match, so another activity of the same package
        // on top gives false.
        return top.getPackageName().equals(info.activityInfo.packageName)
                && top.getClassName().equals(info.activityInfo.name);
    }

    /**
     * Whether this app's live wallpaper is the one the system runs.
     */
    public static boolean isLiveWallpaperRunning(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // A static wallpaper has no WallpaperInfo and so gives false, and a live wallpaper from
        // another package gives false too.
        return info != null && context.getPackageName().equals(info.getPackageName());
    }

    /**
     * Drops the static wallpaper this app set, so the system shows its default.
     */
    public static void clearSdkWallpaper(Context context) {
        try {
            WallpaperManager.getInstance(context).clear();
        } catch (Exception e) {
            // Failures from clear, such as a refused permission or an IOException, are only logged
            // at verbose level and never reach the caller.
            log.verbose(e);
        }
    }
}
