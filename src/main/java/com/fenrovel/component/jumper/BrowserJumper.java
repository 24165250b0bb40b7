/*
 * Sends a url to whatever activity takes ACTION_VIEW for it, usually the browser.
 */
package com.fenrovel.component.jumper;

import android.content.Intent;
import android.net.Uri;

import com.fenrovel.planting.utils.IntentUtil;

/**
 * Opens a page in the browser.
 */
public class BrowserJumper {

    /**
     * False when no browser takes the url.
     */
    public boolean jump(String url) {
        // The result is whatever IntentUtil.startActivity reports.
        return IntentUtil.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
