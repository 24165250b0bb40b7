/*
 * Push listener that, when the status provider reports a network, asks the designer works handler
 * to refresh from the server and returns its result. With no network it logs and returns false
 * without calling the handler.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;

import panel.DesignerWorksHandler;
import panel.Logger;
import panel.LoggerFactory;
import panel.PushMessageListener;

public class DesignerWorksMessageListener extends PushMessageListener {
    private Logger logger = LoggerFactory.getLogger(DesignerWorksMessageListener.class);

    @Override
    public final boolean run(Context context) throws Exception {
        this.logger.warn("[DesignerWorksMessageListener] running");
        if (ModuleProviders.getStatusProvider().isNetworkAvailable()) {
            return DesignerWorksHandler.getInstance().updateFromServer(context);
        }
        this.logger.warn("[DesignerWorksMessageListener] Net not Available,return false");
        return false;
    }
}
