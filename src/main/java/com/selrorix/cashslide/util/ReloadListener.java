/*
 * Click handler that reloads the page currently shown in the ad page's WebView.
 */
package com.selrorix.cashslide.util;

import android.view.View;

final class ReloadListener implements View.OnClickListener {
    final WebAdPage page;

    ReloadListener(WebAdPage webAdPage) {
        page = webAdPage;
    }

    @Override
    public final void onClick(View v) {
        page.webView.reload();
    }
}
