/*
 * The int id links the two calls: cancel removes the notification that show posted under it.
 */
package com.fenrovel.component.provider.impl;

import android.app.Notification;

/**
 * Shows and takes away the app's notifications by id.
 */
public interface NotificationHelper {

    void show(int id, Notification notification);

    void cancel(int id);
}
