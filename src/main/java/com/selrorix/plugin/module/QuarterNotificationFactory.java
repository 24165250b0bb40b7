/*
 * Builds auto-cancelling notifications with a custom view made of a left image, title,
 * description, optional right image and optional background. The animations it returns slide in
 * from the left and out to the right.
 */
package com.selrorix.plugin.module;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.selrorix.R;

/**
 * Builds the notification from the selrorix_quarter_notification layout. ModuleManager.appContext
 * must already be set by initialize, because the package name comes from it.
 */
final class QuarterNotificationFactory implements NotificationFactory {

    @Override
    public final int getEnterAnimation() {
        return R.anim.selrorix_slide_in_left;
    }

    @Override
    public final int getExitAnimation() {
        return R.anim.selrorix_slide_out_right;
    }

    @Override
    @SuppressLint("NewApi")
    public final Notification createNotification(PendingIntent intent, String title, String msg, Bitmap firstImage, Bitmap secondImage, Bitmap background) {
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        Notification notification = new Notification();
        notification.icon = R.drawable.selrorix_logo;
        notification.tickerText = title;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = intent;
        
        // The resource ids come from this module's R class but are resolved against the package of
        // appContext.
        RemoteViews v = new RemoteViews(ModuleManager.appContext.getPackageName(), R.layout.selrorix_quarter_notification);
        
        // A missing first image falls back to the icon drawable, so the left slot always shows
        // something.
        if(firstImage!=null){
            ModuleManager.log.warn("[QuarterDisplayScheme] letf!=null");
            v.setImageViewBitmap(R.id.image_left, firstImage);
        }else{
            ModuleManager.log.warn("[QuarterDisplayScheme] letf==null");
            v.setImageViewResource(R.id.image_left, R.drawable.icon);
        }
        
        v.setTextViewText(R.id.title, title);
        v.setTextViewText(R.id.description, msg);
        
        // Without a second image, the right image view is left untouched.
        if(secondImage!=null){
            ModuleManager.log.warn("[QuarterDisplayScheme] right!=null");
            v.setImageViewBitmap(R.id.image_right, secondImage);
        }

        // Title and description turn black only over a background image. Otherwise the layout's
        // text colours stay.
        if(background != null){
            ModuleManager.log.warn("[QuarterDisplayScheme] background!=null");
            v.setImageViewBitmap(R.id.image_background, background);
            v.setTextColor(R.id.title, Color.BLACK);
            v.setTextColor(R.id.description, Color.BLACK);
        }
        
        // API 11 and above send the intent on a tap on relativelayout. Older versions set it
        // through setLatestEventInfo, whose standard view the quarter layout then replaces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setOnClickPendingIntent(R.id.relativelayout, intent);
        } else {
            notification.setLatestEventInfo(ModuleManager.appContext, title, msg, intent);
        }
        notification.contentView = v;

        return notification;
    }
}
