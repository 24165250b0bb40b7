/*
 * Decides when and how pushed notifications are shown. popNotification calls the base class, then
 * moves to a background executor, checks the flash-content gate, and hands a NotificationTask to
 * the task service. That task takes the first unread NotificationData, downloads its resources and
 * shows it through SchemeNotifier, pairing a display scheme with an execution scheme chosen by the
 * item's type. The static helpers reuse the same type mapping to show an item at once or to fire
 * its click action directly, and a wallpaper variant shows a fixed pair of schemes.
 * NotificationPreferences holds the shared state: the last show time, and the id of the last item
 * whose download failed.
 */
package com.fenrovel.component.notification.controller;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.local.NotificationResource;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.flashcontent.controller.FlashContentGate;
import com.fenrovel.component.flashcontent.controller.UniqueShowPackageFilter;
import com.fenrovel.component.notification.provider.scheme.DownloadApkScheme;
import com.fenrovel.component.notification.provider.scheme.InstallApkInAssetsScheme;
import com.fenrovel.component.notification.provider.scheme.JumpBrowserScheme;
import com.fenrovel.component.notification.provider.scheme.JumpGooglePlayScheme;
import com.fenrovel.component.notification.provider.scheme.JumpSelrorixScheme;
import com.fenrovel.component.notification.provider.scheme.OpenAppScheme;
import com.fenrovel.component.notification.provider.scheme.SetWallpaperByPhoneScheme;
import com.fenrovel.component.perference.NotificationPreferences;
import com.fenrovel.component.provider.abs.AbstractPushController;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ISelrorixTask;

import java.io.File;

import panel.DisplayScheme;
import panel.ExecutionScheme;
import panel.LocalDisplayScheme;
import panel.Logger;
import panel.LoggerFactory;
import panel.NotificationContentManager;
import panel.SchemeNotifier;
import panel.WallpaperDisplayScheme;

/**
 * Singleton push controller. The only instance is created eagerly when the class loads, and the
 * private constructor allows no others.
 */
public class NotificationController extends AbstractPushController {

  private static Logger log = LoggerFactory
      .getLogger(NotificationController.class);

  private static NotificationController instance = new NotificationController();

  /**
   * Checked on the worker thread at each pop; a refusal means no NotificationTask is started for
   * that round.
   */
  private FlashContentGate flashFilter = new FlashContentGate();

  private NotificationController() {

  }

  public static NotificationController getInstance() {
    return instance;
  }

  @Override
  public final void popNotification() {

    // The base implementation runs first on the caller's thread; the gate check and the task start
    // happen later on the executor, so the caller returns before any network or disk work begins.
    log.warn("[NotificationController] popNotification()");

    super.popNotification();

    TaskExecutor.getInstance().execute(new Runnable() {

      @Override
      public final void run() {

        // The context comes from ModuleProviders because this method receives none.
        Context context = ModuleProviders.getContext();
        if (flashFilter.isAllowed(context)) {
          // start NotificationTask
          ISelrorixTask task = new NotificationTask();
          // The task service later calls NotificationTask.run with a context. It can also rebuild
          // the task through NotificationTaskProvider, which needs no task data.
          ModuleProviders.getTaskServiceProvider().startTask(context, task);

          log
              .warn("[NotificationController] SelrorixExecutorService has send");
        }

      }
    });

  }

  public static void popSetWallpaperNotification(Context context,
                                                 String instActId) {

    // The wallpaper notification is shown at most once per instActId, as UniqueShowPackageFilter
    // decides with the PROPS type; repeated calls only log.
    if (UniqueShowPackageFilter.isUnique(instActId,
        UniqueShowPackageFilter.UniqueType.PROPS)) {
      log.warn("[NotificationController] popSetWallpaperNotification UniqueShowPackageFilter true");
      // SchemeNotifier.init() is called right before every show in this class, so each show path
      // keeps the same init-then-show order.
      SchemeNotifier.init();
      SchemeNotifier.show(context, new WallpaperDisplayScheme(),
          new SetWallpaperByPhoneScheme());

    } else {
      log.warn("[NotificationController] popSetWallpaperNotification UniqueShowPackageFilter false");
    }

  }

  /**
   * Shows the given data at once, with no gate, network, download or uniqueness check, unlike
   * NotificationTask.run. The execution scheme is null when the type is not one of the mapped
   * values.
   */
  public static void popLocalNotification(Context context,
                                          NotificationData notificationData) {

    log.warn("[NotificationController] popLocalNotification");

    LocalDisplayScheme displayScheme = new LocalDisplayScheme();
    displayScheme.setData(notificationData);

    SchemeNotifier.init();
    SchemeNotifier.show(context, displayScheme, new NotificationTask()
        .getExecutionScheme(notificationData));

  }

  /**
   * Runs the item's click action without showing anything, by sending the PendingIntent that its
   * execution scheme builds.
   */
  public static void popPendingNotification(NotificationData notificationData) {

    ExecutionScheme executionScheme = new NotificationTask()
        .getExecutionScheme(notificationData);

    // A null or unmapped type gives no scheme, so nothing is sent.
    if (executionScheme == null) {
      return;
    }

    PendingIntent pendingIntent = executionScheme
        .getPendingIntent(ModuleProviders.getContext());

    try {
      pendingIntent.send();
    } catch (PendingIntent.CanceledException e) {
      // A cancelled intent is only logged; the caller gets no signal that nothing ran.
      log.wtf(e.toString());
    }

  }

  /**
   * Worker for one pop round. Each run handles at most one item, the first unread one that peek
   * returns.
   */
  private static class NotificationTask extends AbstractSelrorixTask {

    private static Logger log = LoggerFactory
        .getLogger(NotificationTask.class);

    @Override
    public long timeOut() {
      // Two minutes: 1000 ms × 60 × 2 = 120000 ms.
      return 1000l * 60 * 2;
    }

    @Override
    public void run(Context context) {

      log.warn("[NotificationTask] NotificationTask running");

      NotificationContentManager instance = NotificationContentManager
          .getInstance();

      /**
       * get the first unread data
       */
      NotificationData data = (NotificationData) instance.peek(context);

      // Any exception in this block is logged and the item is marked read, so it does not stay
      // unread for the next round.
      try {

        /**
         * data!=null
         */
        if (data != null) {

          log.warn("[NotificationTask] [poping] NotificationData name is "
              + data.getName());

          /**
           * check net
           */
          if (ModuleProviders.getStatusProvider().isNetworkAvailable()) {

            // 所有资源下载完成
            boolean downloaded = instance.download(data, true);

            // check file existed
            if (downloaded && checkComplete(data)) {

              // Reached only when download reports success and every resource file exists on disk.
              log.warn("[NotificationTask] data directly pop");

              // The item is marked read before the uniqueness check, so an item refused as a
              // duplicate is still used up and not tried again.
              instance.markRead(context, data.getId());

              // 记录最后一次弹窗时间
              NotificationPreferences.getInstance().setShowTime(
                  System.currentTimeMillis());

              // check if avoid duplicated notification
              if (UniqueShowPackageFilter.isUnique(data.getId(),
                  UniqueShowPackageFilter.UniqueType.NOTIFICATION)) {
                log.warn("[NotificationTask] UniqueShowPackageFilter true, pop!!");

                // check if category has downloaded
                if ("selrorix_category".equals(data.getType()) &&
                    ModuleProviders.getDatabaseProvider().getCategoryDao().findByName(data.getUrl()) == null) {
                  // For a category item whose name, carried in data.getUrl(), is missing from the
                  // local category table, a refresh is requested. The show below still goes ahead
                  // and does not wait for the refresh.
                  log.warn("[NotificationTask] UniqueShowPackageFilter type==category && data==null, url={}", data.getUrl());
                  ModuleProviders.getUIProvider().refreshCategory();
                }

                SchemeNotifier.init();
                SchemeNotifier.show(context,
                    getDisplayScheme(data), getExecutionScheme(data));
                log.warn("[NotificationTask] show finished");
              } else {
                // An item the filter rejects is dropped; apart from this log, nothing else
                // happens.
                log.error("[NotificationTask]  UniqueShowPackageFilter  false, can't pop");
              }


            } else {

              /***
               * data not ready: remember the failed id and compare it with
               * the one that failed before
               */

              NotificationPreferences preferences = NotificationPreferences
                  .getInstance();

              // The previous failed id must be read before it is overwritten with the current one,
              // because the comparison below uses the old value.
              String failedId = preferences.getFailedId();

              preferences.setFailedId(data.getId());

              // Example: item 42 fails, so the stored id becomes 42 and the show time is reset. On
              // the next round 42 fails again, matches, and is marked read. If another item failed
              // in between, the stored id differs and 42 gets one more try.
              if (data.getId().equals(failedId)) {
                /***
                 * the same data failed again: give up and mark it read
                 */
                log.warn("[NotificationTask] down failed ,give up and mark readed");
                NotificationContentManager.getInstance().markRead(
                    context, data.getId());

              } else {

                /***
                 * first failure of this data, try again next time
                 */
                log.warn("[NotificationTask] down failed, retry next");

                // Only the show time is updated; the item stays unread and is picked again on a
                // later round.
                delayPopTime();
              }
            }

          } else {
            log.warn("[NotificationTask] Net is't Available,wait for next time");
            // Without a network nothing is downloaded; the item stays unread and only the show
            // time is updated.
            delayPopTime();
          }

        }

      } catch (Exception e) {
        log.error("[NotificationTask] show exception", e);
        instance.markRead(context, data.getId());
      }
    }

    /**
     * Every item uses the same local display scheme; only the execution scheme depends on the
     * type.
     */
    private DisplayScheme getDisplayScheme(NotificationData data) {
      LocalDisplayScheme displayScheme = new LocalDisplayScheme();
      displayScheme.setData(data);
      return displayScheme;
    }

    /**
     * Maps data.getType() to a click action by exact, case-sensitive match. A null or unlisted
     * type returns null. The selrorix_ types share JumpSelrorixScheme with different jump types
     * and use data.getUrl() as the target; selrorix_designer_works maps to jump_home_page.
     */
    private ExecutionScheme getExecutionScheme(NotificationData data) {

      ExecutionScheme scheme = null;

      String type = data.getType();

      if (type != null) {

        log.warn("[NotificationTask]   data TYPE : " + type);

        if (type.equals("googleplay")) {
          scheme = new JumpGooglePlayScheme(data.getPackageName(), data
              .getUrl(), data.getId());
        } else if (type.equals("browser")) {
          scheme = new JumpBrowserScheme(data.getUrl(), data.getId());

        } else if (type.equals("download")) {
          scheme = new DownloadApkScheme(data.getUrl(), data.getPackageName(), data.getId());

        } else if (type.equals("selrorix_category")) {
          scheme = new JumpSelrorixScheme(
              JumpSelrorixScheme.Jump_Type.jump_category, data.getUrl(), data.getId());

        } else if (type.equals("selrorix_download")) {
          scheme = new JumpSelrorixScheme(
              JumpSelrorixScheme.Jump_Type.jump_download, data.getUrl(), data.getId());

        } else if (type.equals("selrorix_activity")) {
          scheme = new JumpSelrorixScheme(
              JumpSelrorixScheme.Jump_Type.jump_activity, data.getUrl(), data.getId());

        } else if (type.equals("assets")) {
          scheme = new InstallApkInAssetsScheme(data.getUrl(), data.getId());

        } else if (type.equals("app")) {
          scheme = new OpenAppScheme(data.getPackageName(), data.getId());

        } else if (type.equals("selrorix_comment")) {
          scheme = new JumpSelrorixScheme(
              JumpSelrorixScheme.Jump_Type.jump_comment, data.getUrl(), data.getId());

        } else if (type.equals("selrorix_private_message")) {
          scheme = new JumpSelrorixScheme(
              JumpSelrorixScheme.Jump_Type.jump_private_message, data.getUrl(), data.getId());

        } else if (type.equals("selrorix_designer_works")) {
          scheme = new JumpSelrorixScheme(
              JumpSelrorixScheme.Jump_Type.jump_home_page, data.getUrl(), data.getId());

        }

        if (scheme != null) {
          log.warn("[NotificationTask]   return Scheme : "
              + scheme.getClass().getSimpleName());
        }
      }

      return scheme;
    }

    private void delayPopTime() {
      // Writes the current time as the last show time, the same write a real show makes, while the
      // item itself is left unread.
      NotificationPreferences.getInstance().setShowTime(
          System.currentTimeMillis());
    }

    /***
     * 检查需要的资源文件是否存在 如果没有就不弹窗
     */
    private boolean checkComplete(NotificationData data) {

      // Returns true when the item has no resources. Otherwise each stored path is resolved with
      // FileUtil.toAbsolutePath, and the loop stops at the first file that does not exist.
      boolean result = true;

      for (NotificationResource resource : data.getResources()) {

        String filePath = FileUtil.toAbsolutePath(resource.getFile()
            .getPath());
        log.warn("[NotificationTask] filePath : " + filePath);

        if (!new File(filePath).exists()) {
          result = false;
          log.warn("[NotificationTask] [not exists ]filePath : "
              + filePath);
          break;
        }
      }

      return result;
    }

    @Override
    public SelrorixTaskType getSelrorixTaskType() {
      return SelrorixTaskType.NotificationTask;
    }

    @Override
    public Bundle getTaskData() {
      // Returns null, and NotificationTaskProvider rebuilds the task without any data.
      return null;
    }

  }

  /**
   * Factory the task service uses to recreate a NotificationTask; taskData is ignored.
   */
  public static final class NotificationTaskProvider extends SelrorixTaskProvider {

    @Override
    public final ISelrorixTask createTask(Bundle taskData) {
      return new NotificationTask();
    }
  }
}
