/*
 * Push listener that refreshes notification content from the server when a network is available,
 * and stores the refresh outcome in the push message preference before returning it.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;

import com.fenrovel.component.perference.PushMessagePreference;
import com.fenrovel.component.provider.ModuleProviders;

import panel.Logger;
import panel.LoggerFactory;
import panel.NotificationContentManager;
import panel.PushMessageListener;

public class NotificationPushListener extends PushMessageListener {
    private Logger logger = LoggerFactory.getLogger(NotificationPushListener.class);

    @Override
    public final boolean run(Context newTask) {
        this.logger.warn("[NotificationPushMessageListener] running");
        if (ModuleProviders.getStatusProvider().isNetworkAvailable()) {
            boolean bDoBusiness = NotificationContentManager.getInstance().updateFromServer(newTask);
            // The preference is written only on the network path, so an offline run leaves the
            // last stored result unchanged.
            PushMessagePreference.getInstance().setNotificationPushDataResult(bDoBusiness);
            return bDoBusiness;
        }
        this.logger.warn("[NotificationPushMessageListener] Net not Available,return false");
        return false;
    }
}
