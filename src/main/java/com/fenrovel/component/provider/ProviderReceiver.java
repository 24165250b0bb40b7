/*
 * Broadcast receiver that hands intents whose action is "action.com.selrorix.provider.sync" to
 * ProviderStatusSyncHelper.syncProviderStatus and ignores every other action.
 */
package com.fenrovel.component.provider;

import android.content.Context;
import android.content.Intent;

import com.fenrovel.planting.utils.SelrorixBroadcastReceiver;

import panel.Logger;
import panel.LoggerFactory;

public class ProviderReceiver extends SelrorixBroadcastReceiver {
    private static Logger LOG = LoggerFactory.getLogger(ProviderReceiver.class);

    @Override
    public final void handleReceive(Context context, Intent intent) {
        try {
            // Calling equals on the constant means a null action simply compares false instead of
            // throwing.
            if ("action.com.selrorix.provider.sync".equals(intent.getAction())) {
                ProviderStatusSyncHelper.syncProviderStatus(intent);
            }
        } catch (Exception e) {
            // Any exception from the sync is logged here and not rethrown, so the receiver returns
            // normally.
            LOG.info("ProviderFactory error");
            LOG.error("", e);
        }
    }

}
