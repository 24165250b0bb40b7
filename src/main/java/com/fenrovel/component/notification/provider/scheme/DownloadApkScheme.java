/*
 * Turns a download-type notification into a click action. If the target package is already
 * installed, the click opens it through OpenAppScheme; otherwise it starts a DownloadApkTask
 * through the task service. The task tags the URL, records the click and, when no download record
 * exists for the URL's hash key, registers a DownloadInfo and starts an APK download.
 * DownloadFinishListener then checks the finished file and either passes it to the installer or,
 * if the same or a newer version is installed, launches the app, and then updates the stored
 * record. hashKeyFromUrl keys records by the MD5 of host plus path.
 */
package com.fenrovel.component.notification.provider.scheme;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.abs.AbstractDownloadListener;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.provider.impl.Reporter;
import com.fenrovel.component.provider.tools.DownloadRequest;
import com.fenrovel.component.provider.tools.DownloadInfo;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.planting.utils.PackageUtil;
import com.fenrovel.planting.utils.UrlFileUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import panel.ExecutionScheme;
import panel.Logger;
import panel.LoggerFactory;
import panel.Md5Util;
import panel.NotificationContentManager;
import panel.StringUtil;

@SuppressLint("NewApi")
public class DownloadApkScheme implements ExecutionScheme {

  private static Logger log = LoggerFactory
      .getLogger(DownloadApkScheme.class);

  private String url;

  private String packageName;

  private String id;

  public DownloadApkScheme(String url, String packageName, String id) {
    super();
    this.url = url;
    this.packageName = packageName;
    this.id = id;
  }

  @Override
  public final PendingIntent getPendingIntent(Context context) {

    String pkn = packageName;

    boolean enableOpen = false;
    // A null packageName skips the lookup, so the click always takes the download path.
    if (this.packageName != null) {
      // Scans every installed package linearly for an exact name match; flags 0 asks for no extra
      // package details.
      List<PackageInfo> packs = context.getPackageManager()
          .getInstalledPackages(0);

      if (packs != null) {
        for (int i = 0; i < packs.size(); i++) {

          String pkName = packs.get(i).packageName;

          if (this.packageName.equals(pkName)) {

            enableOpen = true;
            break;
          }
        }
      }

    }

    PendingIntent result;

    if (enableOpen) {

      log.warn("[DownloadApkTask]  pkname has Installed, pkn : "
          + this.packageName);
      ExecutionScheme downloadApkScheme = new OpenAppScheme(pkn, id);
      result = downloadApkScheme.getPendingIntent(context);

    } else {
      Intent intent = ModuleProviders.getTaskServiceProvider()
          .buildTaskIntent(context,
              new DownloadApkTask(url, id));

      // The request code is parsed from the notification id, with 0 as the default.
      // FLAG_CANCEL_CURRENT replaces any earlier intent with the same code, so the newest url and
      // id are the ones delivered.
      result = PendingIntent.getService(context, StringUtil.parseInt(id, 0),
          intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    return result;
  }

  private static class DownloadApkTask extends AbstractSelrorixTask {

    private static Logger log = LoggerFactory
        .getLogger(DownloadApkTask.class);

    private String url;

    private String id;

    public DownloadApkTask(String url, String id) {
      this.url = url;
      this.id = id;
    }

    private String appendParameter(String url) {

      StringBuilder urlBuilder = new StringBuilder(url);

      if (!url.contains("push=")) {

        if (url.indexOf("?") > 0) {
          urlBuilder.append("&push=0");
        } else {
          urlBuilder.append("?push=0");
        }
      }

      urlBuilder.append("&sv=");
      urlBuilder.append(ModuleProviders.getStatusProvider()
          .getSystemVersion());
      urlBuilder.append("&az=");
      urlBuilder.append(ModuleProviders.getStatusProvider()
          .getPlatformCode());

      return urlBuilder.toString();
    }

    @Override
    public void run(Context context) {

      try {
        // The tagged url is stored back into the field, so every later step, and getTaskData, uses
        // the tagged form.
        url = appendParameter(url);

        // 发送点击通知栏的ua
        IUaMap map = UaTracker.createUaMap().append("id", id);
        UaTracker.log(UaEvent.click_notification, map);

        // 标记点击
        NotificationContentManager.getInstance().markSkipped(
            ModuleProviders.getContext(), id);

        String localPath = UrlFileUtil.getLocalPath(url);

        Reporter reporter = ModuleProviders.getUIProvider()
            .getReporter();

        DownloadRequest downloadRequest = new DownloadRequest();

        // The current time in milliseconds serves as the task id, the download id and the stats id
        // for this download.
        String taskId = String.valueOf(System.currentTimeMillis());

        // The reporter is told about every click, even when the duplicate check below skips the
        // download.
        reporter.report(new URI(url).getPath(), url, FileUtil
            .getSavePath(localPath));

        downloadRequest.setTaskId(taskId);
        downloadRequest.setUrl(url);
        downloadRequest.setLocalPath(FileUtil.getSavePath(localPath));
        downloadRequest.setPriority(EnumUtil.DownloadPriority.middle);
        downloadRequest.setDownloadType(EnumUtil.DownloadType.apk);
        downloadRequest.setFileName(localPath);

        log.warn("[download(..)] [url:{}]", url);

        // The download starts only when no record exists under the MD5 of the tagged url's host
        // and path. Query parameters are not part of the key, so the push, sv and az values added
        // above do not change it.
        if (ModuleProviders.getDatabaseProvider().getDownloadDao()
            .findByKey(hashKeyFromUrl(url)) == null) {

          final DownloadInfo info = new DownloadInfo();

          info.setLocalPath(localPath);
          info.setTaskId(taskId);
          info.setCategory("app");
          info.setFlag("1");
          info.getExtra().setPath(FileUtil.getSavePath(localPath));
          info.setStatus("0");
          info.setUrlKey(hashKeyFromUrl(url));
          info.setSource("notification");
          info.setDownloadId(taskId);

          // query the content length on a background thread
          TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
              try {
                info.setLength(String.valueOf(UrlFileUtil
                    .getContentLength(url)));
              } catch (IOException e) {
                log.warn(
                    "[download(..)] [back thread query length throw IOException] [{}]",
                    e);
              }
            }
          });

          downloadRequest.setDownloadInfo(info);


          String absolutePath = FileUtil
              .toAbsolutePath(FileUtil.getSavePath(localPath));
          log.info("[download(..)] [localPath:{}]", absolutePath);

          DownloadTask task = ModuleProviders
              .getNewDownloadProvider().addTask(
                  downloadRequest);

          absolutePath = FileUtil.toAbsolutePath(FileUtil.getSavePath(localPath));
          // The listener is attached before start(), with the same absolute save path the download
          // writes to, so onFinish checks that file.
          task.attachObserver(new DownloadFinishListener(absolutePath, "notification", taskId));

          task.start();

          UaTracker.log(UaEvent.apk_download_start, UaTracker.createUaMap().append("ua_action", "notification").append("id", taskId));
        }
      } catch (Exception e) {
        log.error("[DownloadApkTask] exception", e);
      }
    }

    private static final class DownloadFinishListener extends AbstractDownloadListener {

      private String absolutePath;

      private String action;

      private String downloadId;

      DownloadFinishListener(String absolutePath, String action, String downloadId) {
        super();
        this.absolutePath = absolutePath;
        this.action = action;
        this.downloadId = downloadId;
      }

      @Override
      public final boolean onFinish(final DownloadTask task) {
        DownloadApkScheme.log.warn("[onFinish(.)] [absolutPath:{}]", absolutePath);

        if (FileUtil.exists(absolutePath)) {

          PackageManager manager = ModuleProviders
              .getContext().getPackageManager();

          PackageInfo fileApkInfo = manager
              .getPackageArchiveInfo(absolutePath,
                  PackageManager.GET_ACTIVITIES);

          String packageName = null;
          if (fileApkInfo != null) {
            packageName = fileApkInfo.applicationInfo.packageName;
          }
          UaTracker.log(UaEvent.apk_download_end, UaTracker.createUaMap().append("ua_action", action).append("id", downloadId));
          Context context = ModuleProviders.getContext();

          DownloadApkScheme.log.info("[onFinish()] [packageName:{}]", packageName);

          boolean isAppInstall = false;
          boolean isHighVersion = false;

          if (!StringUtil.isEmpty(packageName)) {
            isAppInstall = PackageUtil.isInstalled(context,
                packageName);
            DownloadApkScheme.log.info("[onFinish()] [isAppInstall:{}]",
                isAppInstall);

            if (isAppInstall) {
              int installVersionCode = PackageUtil.getVersionCode(
                  context, packageName);
              int fileVersionCode = fileApkInfo.versionCode;

              DownloadApkScheme.log.info(
                  "[onFinish()] [installVersionCode:{}] [fileVersionCode:{}]",
                  installVersionCode, fileVersionCode);
              if (installVersionCode != -1 &&
                  fileVersionCode > installVersionCode) {
                isHighVersion = true;
              }
            }
          }

          // install the downloaded apk unless the installed app is up to date
          if (!isAppInstall || isHighVersion) {
            context = ModuleProviders.getContext();
            UrlFileUtil.installApk(absolutePath, packageName, action, downloadId);
            UaTracker.log(UaEvent.apk_download_install,
                UaTracker.createUaMap().append("ua_action", action).append("id", downloadId));
          } else {
            Intent intent = manager
                .getLaunchIntentForPackage(packageName);
            IntentUtil.startActivity(intent);
          }

          final String name = packageName;
          // update the stored download info
          TaskExecutor.getInstance().execute(new Runnable(){
            @Override
            public void run(){
              // On a background thread, the record is found by the task id from the task's
              // statistics and tagged as app with the package name read from the file.
              DownloadInfo downloadInfo = ModuleProviders.getDatabaseProvider().getDownloadDao().findByName(task.getStatistics().getTaskId());
              if(downloadInfo != null){
                downloadInfo.setType("app");
                downloadInfo.setPackageName(name);
                ModuleProviders.getDatabaseProvider().getDownloadDao().updateRecord(downloadInfo);
              }
            }
          });
        }

        // Returns false on every path.
        return false;
      }

    }

    @Override
    public Bundle getTaskData() {
      // Stores url and id under the same keys that DownloadApkTaskProvider reads back.
      Bundle data = new Bundle();
      data.putString("url", url);
      data.putString("id", id);
      return data;
    }

    @Override
    public SelrorixTaskType getSelrorixTaskType() {
      return SelrorixTaskType.DownloadApkTask;
    }

  }

  public static final class DownloadApkTaskProvider extends
      SelrorixTaskProvider {

    @Override
    public final ISelrorixTask createTask(Bundle taskData) {
      // Returns null when no task data is supplied.
      ISelrorixTask task = null;
      if (taskData != null) {

        String url = taskData.getString("url");
        String id = taskData.getString("id");
        task = new DownloadApkTask(url, id);
      }
      return task;
    }
  }

  private static String getUrlKey(String url) {

    String key = null;

    try {
      URI uri = new URI(url);

      String host = uri.getHost();
      String path = uri.getPath();

      key = host + path;

    } catch (URISyntaxException e) {
      log.warn("[getUrlKey(.)]", e);
    }

    return key;
  }

  /**
   * Public so callers outside this class can build the same download-record key from a url.
   */
  public static String hashKeyFromUrl(String url) {

    String key = getUrlKey(url);
    String md5Key = Md5Util.md5(key);

    log.info("[hashKeyFromUrl()] [url:{}] [key:{}] [result:{}]", url, key, md5Key);

    return md5Key;
  }
}
