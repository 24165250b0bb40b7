/*
 * Starts installed apps by package name, which is taken straight or read from a url's "package"
 * parameter. openAppOrGooglePlay falls back to GooglePlayJumper with the url's "url" parameter
 * when the app can't be started.
 */
package com.fenrovel.component.jumper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenrovel.planting.utils.IntentUtil;

/**
 * Opens installed apps. A url names its app in the parameter "package" and, for the store, its
 * page in "url".
 */
public final class AppJumper {

    private AppJumper() {
    }

    /**
     * Starts the app's launcher activity; false when it has none.
     */
    public static boolean openApp(Context context, String packageName) {
        // A null package, or an app with no launcher activity, gives a null intent, so false is
        // returned without starting anything.
        Intent intent = packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && IntentUtil.startActivity(intent);
    }

    public static boolean openAppByUrl(Context context, String url) {
        return openApp(context, param(url, "package"));
    }

    /**
     * Opens the app when it is installed, else its Google Play page.
     */
    public static void openAppOrGooglePlay(Context context, String url) {
        String packageName = param(url, "package");
        // Any false from openApp leads to the store: a missing parameter, an app not installed, or
        // a failed start. A null package is passed on as well.
        if (!openApp(context, packageName)) {
            GooglePlayJumper.jump(context, param(url, "url"), packageName);
        }
    }

    static String param(String url, String name) {
        // Example: a url ending in ?package=p&url=u gives p for "package" and u for "url". A
        // missing parameter or a null url gives null.
        return url == null ? null : Uri.parse(url).getQueryParameter(name);
    }
}
