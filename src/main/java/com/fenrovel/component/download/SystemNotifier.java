/*
 * Wraps the system NotificationManager from the module context. Both show and cancel do nothing
 * when it is null, and they log instead of throwing: show catches only IllegalArgumentException,
 * while cancel catches any Exception.
 */
package com.fenrovel.component.download;

import android.app.Notification;
import android.app.NotificationManager;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.NotificationHelper;
import panel.Logger;
import panel.LoggerFactory;

public class SystemNotifier implements NotificationHelper {

	private NotificationManager notificationManager;
	private Logger logger = LoggerFactory.getLogger(SystemNotifier.class);

	public SystemNotifier() {
		// "notification" is the value of Context.NOTIFICATION_SERVICE.
		this.notificationManager = ((NotificationManager) ModuleProviders
				.getContext().getSystemService("notification"));
	}

	@Override
	public final void show(int id, Notification notification) {

		if (this.notificationManager != null) {
			try {
				this.notificationManager.notify(id, notification);
			} catch (IllegalArgumentException e) {
				this.logger.info("", e);
			}
		}
	}

	@Override
	public final void cancel(int id) {
		try {
			if (this.notificationManager != null)
				this.notificationManager.cancel(id);
		} catch (Exception ex) {
			this.logger.error("", ex);
		}
	}
}
