/*
 * Opens an app's page in the Google Play Store when a package name is given and the store is
 * installed. Otherwise, or if that start fails, it opens thirdUrl in the browser.
 */
package com.fenrovel.component.jumper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.planting.utils.PackageUtil;

/**
 * Opens an app's page in the Google Play Store, or when the store is missing, the page's other
 * address in the browser.
 */
public final class GooglePlayJumper {

    static final String STORE_PACKAGE = "com.android.vending";

    private GooglePlayJumper() {
    }

    public static boolean jump(Context context, String thirdUrl, String packageName) {
        // The store is tried only with both a package and com.android.vending present, and
        // setPackage keeps other market handlers out.
        if (packageName != null && PackageUtil.isInstalled(context, STORE_PACKAGE)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage(STORE_PACKAGE);
            if (IntentUtil.startActivity(intent)) {
                return true;
            }
        }
        // With no thirdUrl, a failed or skipped store start returns false.
        return thirdUrl != null && new BrowserJumper().jump(thirdUrl);
    }
}
