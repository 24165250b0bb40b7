/*
 * Makes a notification click install an APK bundled in the app's assets. The scheme wraps an
 * InstallApkInAssetsTask in a service PendingIntent. When the task runs, it records the click,
 * copies the asset to its resolved absolute path if that file is absent, and opens the file with
 * the package-archive MIME type so the system installer handles it. The provider rebuilds the task
 * from the apkFileName and id that getTaskData stores.
 */
package com.fenrovel.component.notification.provider.scheme;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenrovel.common.phone.util.AssetsUtil;
import com.fenrovel.common.phone.util.FileUtil;
import com.selrorix.plugin.module.tools.FileUtils;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.IntentUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import panel.ExecutionScheme;
import panel.Logger;
import panel.LoggerFactory;
import panel.NotificationContentManager;
import panel.StringUtil;

public final class InstallApkInAssetsScheme implements ExecutionScheme {

   private String apkFileName;
   
   private String id;

   public InstallApkInAssetsScheme(String apkFileName, String id) {
      super();
      this.apkFileName = apkFileName;
      this.id = id;
   }

   @Override
   public final PendingIntent getPendingIntent(Context context) {
      PendingIntent pendingIntent = null;

      // A null file name gives a null PendingIntent.
      if (apkFileName != null) {

         Intent intent = ModuleProviders.getTaskServiceProvider()
               .buildTaskIntent(context,
                     new InstallApkInAssetsTask(this.apkFileName, id));

         // The request code is parsed from the id, with 0 as the default; FLAG_CANCEL_CURRENT
         // replaces any earlier intent with that code.
         pendingIntent = PendingIntent.getService(context, StringUtil.parseInt(id, 0), intent,
               PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      }

      return pendingIntent;
   }

   private static class InstallApkInAssetsTask extends AbstractSelrorixTask {
      
      private static Logger log = LoggerFactory
            .getLogger(InstallApkInAssetsTask.class);

      private static final String ACTION_TYPE = "application/vnd.android.package-archive";

      private String apkFileName;
      
      private String id;

      public InstallApkInAssetsTask(String apkFileName, String id) {
         super();
         this.apkFileName = apkFileName;
         this.id = id;
      }

      @Override
      public void run(Context context) {
         // 发送点击通知栏的ua
         IUaMap map = UaTracker.createUaMap().append("id", id);
         UaTracker.log(UaEvent.click_notification, map);
         
         // 标记点击
         NotificationContentManager.getInstance().markSkipped(ModuleProviders.getContext(), id);
         // resolve relative path & copy from assets if missing
         String absolutePath = FileUtil.toAbsolutePath(apkFileName);
         boolean copyOK = true;

         // An existing file is reused as it is; only a missing file is copied from the assets.
         if (!new File(absolutePath).exists()) {
            try {
               log
                     .warn("[InstallApkInAssetsScheme] " + absolutePath + " not exists, need to copy from Assets");
               // The same string, apkFileName, names both the asset to read and the relative path
               // that the copy is written to.
               InputStream inputStream = AssetsUtil.open(apkFileName);
               FileUtils.copyStream(inputStream, absolutePath);
               inputStream.close();
               log.warn("[InstallApkInAssetsScheme] copy sucessfully");
            } catch (IOException e) {
               log.error("[InstallApkInAssetsScheme] copy failed", e);
               // After a failed copy, the installer is not started.
               copyOK = false;
            }
         }

         // start install progress
         if(copyOK) {
            File apkFile = new File(absolutePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile),
                  ACTION_TYPE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtil.startActivity(intent);
         } else {
            log.wtf("[InstallApkInAssetsScheme] apk not found");
         }
      }

      @Override
      public Bundle getTaskData() {
         Bundle data = new Bundle();
         // These keys must match the ones InstallApkInAssetsTaskProvider reads.
         data.putString("apkFileName", apkFileName);
         data.putString("id", id);
         return data;
      }

      @Override
      public SelrorixTaskType getSelrorixTaskType() {
         return SelrorixTaskType.InstallApkInAssetsTask;
      }
   }

   public static final class InstallApkInAssetsTaskProvider extends
         SelrorixTaskProvider {
      @Override
      public final ISelrorixTask createTask(Bundle taskData) {
         ISelrorixTask task = null;
         if (taskData != null) {
            // Bundle.get with a cast is used here; a missing key gives null.
            String apkFileName = (String) taskData.get("apkFileName");
            String id = (String)taskData.get("id");
            task = new InstallApkInAssetsTask(apkFileName, id);
         }
         return task;
      }
   }
}
