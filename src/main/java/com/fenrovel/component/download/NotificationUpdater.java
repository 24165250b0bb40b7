/*
 * Builds and posts the one ongoing download notification through NotificationHelper. Callers store
 * the count with setDownloadingCount, and showNotification reads it into the text, so the count
 * must be set before showing for the text to be current. cancelNotification removes the
 * notification under the same id.
 */
package com.fenrovel.component.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.NotificationHelper;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.R;

/**
 * The ongoing "downloading" notification: how many files download, with a button that pauses them
 * (action.com.selrorix.download.PAUSE_DOWNLOAD).
 */
public class NotificationUpdater {

    static final int NOTIFICATION_ID = 20140;
    static final int SEGMENT_NOTIFICATION_ID = 20141;
    static final String CHANNEL_ID = "downloads";

    private final NotificationHelper helper;
    /**
     * Each instance posts, updates and cancels under the single id it was built with. The public
     * constructor uses NOTIFICATION_ID.
     */
    private final int notificationId;
    /**
     * volatile, so a count written on one thread is seen when showNotification runs on another.
     */
    private volatile int downloadingCount;

    public NotificationUpdater(NotificationHelper helper) {
        this(helper, NOTIFICATION_ID);
    }

    NotificationUpdater(NotificationHelper helper, int notificationId) {
        this.helper = helper;
        this.notificationId = notificationId;
    }

    public final void setDownloadingCount(int count) {
        this.downloadingCount = count;
    }

    /**
     * Shows or updates the notification; ticker also shows its text in the status bar. type is the
     * kind of the latest download and may be null.
     */
    public final void showNotification(EnumUtil.DownloadType type, boolean ticker) {
        Context context = ModuleProviders.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean channels = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // Android 8 and later need a channel. It is created only when absent and then reused, at
        // low importance, so updates make no sound.
        if (channels && manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.is_downloading), NotificationManager.IMPORTANCE_LOW));
        }
        // Example: a count of 3 fills the n_downloading string with 3.
        String text = context.getString(R.string.n_downloading, downloadingCount);
        Intent pause = new Intent("action.com.selrorix.download.PAUSE_DOWNLOAD");
        pause.addCategory(Intent.CATEGORY_DEFAULT);
        // Naming this package keeps the pause broadcast inside the app, where NewDownloadReceiver
        // handles this action.
        pause.setPackage(context.getPackageName());
        // The notification id is the request code. FLAG_UPDATE_CURRENT refreshes an existing
        // intent instead of adding another, and mutability must be stated on recent Android.
        PendingIntent pauseIntent = PendingIntent.getBroadcast(context, notificationId, pause,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the user can't swipe it away. setOnlyAlertOnce keeps later updates under the
        // same id from alerting again.
        Notification.Builder builder = (channels ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context))
                .setSmallIcon(R.drawable.icon_logo_push)
                .setContentTitle(context.getString(R.string.is_downloading))
                .setContentText(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .addAction(R.drawable.icon_logo_push, context.getString(R.string.notification_download_pause),
                        pauseIntent);
        if (ticker) {
            builder.setTicker(text);
        }
        helper.show(notificationId, builder.build());
    }

    public final void cancelNotification() {
        helper.cancel(notificationId);
    }
}
