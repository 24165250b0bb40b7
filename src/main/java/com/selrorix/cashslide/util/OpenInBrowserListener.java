/*
 * Click handler that opens the ad page's URL in an outside app through a VIEW intent, after asking
 * the suicide manager provider to keep the process alive.
 */
package com.selrorix.cashslide.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrovel.component.provider.ModuleProviders;

final class OpenInBrowserListener implements View.OnClickListener {
    final WebAdPage page;

    OpenInBrowserListener(WebAdPage webAdPage) {
        page = webAdPage;
    }

    @Override
    public final void onClick(View v) {
    	ModuleProviders.getSuicideManagerProvider()
        .setKeepAlive(true);
        // currentUrl comes from the "url" extra of the launching intent in WebAdPage, not from
        // later navigation inside the WebView.
        Uri adUrl = Uri.parse(page.currentUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, adUrl);
        page.getActivity().startActivity(intent);
    }
}
