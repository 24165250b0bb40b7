/*
 * Makes a notification click open a URL. getPendingIntent wraps a JumpBrowserTask in a service
 * PendingIntent. When the service runs the task, it records the click, marks the notification
 * skipped, and starts an ACTION_VIEW intent for the URL. The url and id travel through getTaskData
 * and JumpBrowserTaskProvider.
 */
package com.fenrovel.component.notification.provider.scheme;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.IntentUtil;

import panel.ExecutionScheme;
import panel.Logger;
import panel.LoggerFactory;
import panel.NotificationContentManager;
import panel.StringUtil;

public class JumpBrowserScheme implements ExecutionScheme {

   private static Logger log = LoggerFactory
         .getLogger(JumpBrowserScheme.class);

   private String url;

   private String id;

   public JumpBrowserScheme(String url, String id) {
      super();
      this.url = url;
      this.id = id;
   }

   @Override
   public final PendingIntent getPendingIntent(Context context) {
      PendingIntent pendingIntent = null;
      try {
         // Both url and id are required. If either is null, or if building the intent throws, the
         // exception is logged and the method returns a null PendingIntent.
         if(url != null && id != null) {
            Uri.parse(url);
            Intent intent = ModuleProviders.getTaskServiceProvider()
                  .buildTaskIntent(context,
                        new JumpBrowserTask(url, id));

            // The request code is parsed from the id, with 0 as the default; FLAG_CANCEL_CURRENT
            // replaces an earlier intent with the same code.
            pendingIntent = PendingIntent.getService(context, StringUtil.parseInt(id, 0), intent,
                  PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         }
      } catch (Exception e) {
         log.error("", e);
      }

      return pendingIntent;
   }

   private static class JumpBrowserTask extends AbstractSelrorixTask {

      private static Logger log = LoggerFactory
            .getLogger(JumpBrowserTask.class);

      private String url;

      private String id;

      public JumpBrowserTask(String url, String id) {
         this.url = url;
         this.id = id;
      }

      @Override
      public void run(Context context) {
         log.warn("[JumpBrowserTask] running");
         // 发送点击通知栏的ua
         IUaMap map = UaTracker.createUaMap().append("id", id);
         UaTracker.log(UaEvent.click_notification, map);
         // 标记点击
         NotificationContentManager.getInstance().markSkipped(ModuleProviders.getContext(), id);
        
         // ACTION_VIEW on the raw url lets the system choose the app that handles it. NEW_TASK is
         // set because the task is reached through a service PendingIntent, not from an activity.
         Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         IntentUtil.startActivity(intent);

      }

      @Override
      public Bundle getTaskData() {
         Bundle data = new Bundle();
         // These keys must match the ones JumpBrowserTaskProvider reads.
         data.putString("url", url);
         data.putString("id", id);
         return data;
      }

      @Override
      public SelrorixTaskType getSelrorixTaskType() {
         return SelrorixTaskType.JumpBrowserTask;
      }

   }

   public static final class JumpBrowserTaskProvider extends
         SelrorixTaskProvider {

      @Override
      public final ISelrorixTask createTask(Bundle taskData) {
         // Returns null when no task data is supplied.
         ISelrorixTask task = null;
         if (taskData != null) {

            String url = taskData.getString("url");
            String id = taskData.getString("id");
            task = new JumpBrowserTask(url, id);
         }
         return task;
      }

   }

}
