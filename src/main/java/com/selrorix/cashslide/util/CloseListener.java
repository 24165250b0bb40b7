/*
 * Click handler that closes the ad page by finishing its host activity.
 */
package com.selrorix.cashslide.util;

import android.view.View;

final class CloseListener implements View.OnClickListener {
	final WebAdPage page;

    CloseListener(WebAdPage webAdPage) {
        page = webAdPage;
    }

    @Override
    public final void onClick(View v) {
    	page.getActivity().finish();
    }
}
