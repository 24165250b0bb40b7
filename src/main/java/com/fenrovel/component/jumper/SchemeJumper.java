/*
 * Opens a url of an app's own scheme, allowing only that app to handle it.
 */
package com.fenrovel.component.jumper;

import android.content.Intent;
import android.net.Uri;

import com.fenrovel.planting.utils.IntentUtil;

/**
 * Opens an address of an app's own scheme in that app.
 */
public final class SchemeJumper {

    private SchemeJumper() {
    }

    public static boolean open(String packageName, String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        // Only packageName may take the intent, so another app registered for the same scheme is
        // never picked.
        intent.setPackage(packageName);
        return IntentUtil.startActivity(intent);
    }
}
