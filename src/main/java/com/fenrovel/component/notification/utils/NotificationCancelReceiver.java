/*
 * Handles a broadcast that carries a notification id in its extras. When the id is present, it
 * deletes that notification's stored content, tells the panel its notification list changed, and
 * logs a clear event tagged with the id. The receive call only logs and hands the work to the
 * shared task executor, so the deletion runs off the calling thread.
 */
package com.fenrovel.component.notification.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.SelrorixBroadcastReceiver;

import panel.Logger;
import panel.LoggerFactory;
import panel.NotificationContentManager;

public class NotificationCancelReceiver extends SelrorixBroadcastReceiver {

	private Logger logger = LoggerFactory.getLogger(NotificationCancelReceiver.class);

	@Override
	public final void handleReceive(Context context, Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			String notificationId = extras.getString("notification_id");
			if (notificationId != null) {
				logger.warn("[NotificationCancelReceiver ] notification cancel ,ID : " + notificationId);
				// The steps run in this order on the executor so that the panel is refreshed only
				// after the record is gone. An intent without extras throws before this point, and
				// the catch below logs it.
				TaskExecutor.getInstance().execute(new Runnable() {
					@Override
					public final void run() {
						NotificationContentManager.getInstance().delete(ModuleProviders.getContext(), notificationId);
						ModuleProviders.getPanelProvider().notifyPanelNotificationChanged(false);
						IUaMap data = UaTracker.createUaMap().append("id", notificationId);
						UaTracker.log(UaEvent.clear_notification, data);
					}
				});
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
}
