/*
 * Turns download-state callbacks into one notification under SEGMENT_NOTIFICATION_ID, posted
 * through SystemNotifier. The count is set before the notification is shown, and going idle resets
 * the count to zero and removes the notification.
 */
package com.fenrovel.component.download;

import com.fenrovel.planting.utils.EnumUtil;

import panel.DownloadStateListener;

/**
 * Shows the segment downloads in a notification of their own.
 */
public class DefaultStateListener implements DownloadStateListener {

    private final NotificationUpdater updater = new NotificationUpdater(new SystemNotifier(),
            NotificationUpdater.SEGMENT_NOTIFICATION_ID);

    @Override
    public void onDownloading(int count, EnumUtil.DownloadType type, boolean ticker) {
        updater.setDownloadingCount(count);
        updater.showNotification(type, ticker);
    }

    @Override
    public void onIdle() {
        updater.setDownloadingCount(0);
        updater.cancelNotification();
    }
}
