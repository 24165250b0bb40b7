/*
 * Push listener that refreshes the notification provider's push history from the server, then
 * downloads all of its entries with true passed to downloadAll. Unlike the sibling listeners, it
 * makes no network check and returns true whatever the two calls do. Both calls go through the
 * provider lookup again rather than sharing one reference.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;

import panel.Logger;
import panel.LoggerFactory;
import panel.PushMessageListener;

public class PanelPushMessageListener extends PushMessageListener {
    private Logger logger = LoggerFactory.getLogger(PanelPushMessageListener.class);

    @Override
    public final boolean run(Context newTask) {
        this.logger.warn("[PanelPushMessageListener] running start");
        this.logger.warn("[PanelPushMessageListener] updateFromServer start");
        ModuleProviders.getNotificationProvider().getPushHistory().updateFromServer(newTask);
        this.logger.warn("[PanelPushMessageListener] updateFromServer end");
        this.logger.warn("[PanelPushMessageListener] downloadAll start");
        ModuleProviders.getNotificationProvider().getPushHistory().downloadAll(newTask, true);
        this.logger.warn("[PanelPushMessageListener] downloadAll end");
        this.logger.warn("[PanelPushMessageListener] running end");
        return true;
    }
}
