/*
 * Push listener that, when the status provider reports a network, asks the local comment manager
 * to refresh from the server and returns its result. With no network it logs and returns false
 * without calling the manager.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;

import panel.LocalCommentManager;
import panel.Logger;
import panel.LoggerFactory;
import panel.PushMessageListener;

public class PanelPushCommentListener extends PushMessageListener {
    private Logger logger = LoggerFactory.getLogger(PanelPushCommentListener.class);

    @Override
    public final boolean run(Context newTask) throws Exception {
        this.logger.warn("[PanelPushCommentListener] running");
        if (ModuleProviders.getStatusProvider().isNetworkAvailable()) {
            return LocalCommentManager.getInstance().updateFromServer(newTask);
        }
        this.logger.warn("[PanelPushCommentListener] Net not Available,return false");
        return false;
    }
}
