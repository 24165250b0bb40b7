/*
 * Click handler for the title bar's back arrow; it closes the ad page by finishing its host
 * activity.
 */
package com.selrorix.cashslide.util;

import android.view.View;

final class TitleBackListener implements View.OnClickListener {
    final WebAdPage page;

    TitleBackListener(WebAdPage webAdPage) {
        super();
        page = webAdPage;
    }

    @Override
    public final void onClick(View v) {
    	page.getActivity().finish();
    }
}
