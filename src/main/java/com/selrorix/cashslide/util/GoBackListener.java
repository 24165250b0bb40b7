/*
 * Click handler that takes the ad page's WebView back one history entry and does nothing when
 * there is no earlier entry.
 */
package com.selrorix.cashslide.util;

import android.view.View;

final class GoBackListener implements View.OnClickListener {
   final WebAdPage page;

   GoBackListener(WebAdPage webAdPage) {
       page = webAdPage;
    }

    @Override
    public final void onClick(View v) {
        if (page.webView.canGoBack()) {
        	page.webView.goBack();
        }
    }
}
