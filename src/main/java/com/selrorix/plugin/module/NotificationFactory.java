/*
 * Supplies a notification built from a pending intent, two texts and three bitmaps, plus the
 * resource ids of the enter and exit animations.
 */
package com.selrorix.plugin.module;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;

public interface NotificationFactory {

    public int getEnterAnimation();
    
    public int getExitAnimation();
    
    public Notification createNotification(PendingIntent intent, String title, String msg, Bitmap firstImage, Bitmap secondImage, Bitmap background);

}
