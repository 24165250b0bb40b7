/*
 * Push listener that, when the status provider reports a network, asks the private message handler
 * to refresh from the server and returns its result. With no network it logs and returns false
 * without calling the handler.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;

import panel.Logger;
import panel.LoggerFactory;
import panel.PrivateMessageHandler;
import panel.PushMessageListener;

public class PanelPrivateMessageListener extends PushMessageListener {
    private Logger logger = LoggerFactory.getLogger(PanelPrivateMessageListener.class);

    @Override
    public final boolean run(Context context) throws Exception {
        this.logger.warn("[PanelPrivateMessageListener] running");
        if (ModuleProviders.getStatusProvider().isNetworkAvailable()) {
            return PrivateMessageHandler.getInstance().updateFromServer(context);
        }
        this.logger.warn("[PanelPrivateMessageListener] Net not Available,return false");
        return false;
    }
}
