/*
 * Turns a set of files into BaseTasks keyed by url and folds their callbacks into one group state.
 * onProgressChanged, onFinish and onException keep the percent, the DAO record and StatusReporter
 * up to date. A start runs checkAndStart, which may hold apk and wallpaper groups behind dialogs
 * on a mobile link, and then doStart, which checks storage and the NetworkProbe before marking
 * status and tasks started. Network changes use the shared userPaused and autoResumePending flags
 * to choose between restarting, prompting and stopping. The manager pulls work through
 * searchSegment and drops the group with removeGroup when it completes or is cancelled.
 */
package com.fenrovel.component.download;

import android.os.StatFs;
import android.util.Pair;
import android.widget.Toast;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.DownloadProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.IDownloadTask;
import com.fenrovel.component.provider.impl.ManagedDownloadTask;
import com.fenrovel.component.provider.impl.ProgressCallback;
import com.fenrovel.component.provider.impl.DialogModel;
import com.fenrovel.component.provider.impl.TaskRecordDao;
import com.fenrovel.component.provider.tools.DownloadInfo;
import com.fenrovel.component.provider.tools.TaskError;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.planting.utils.IntentUtil;
import com.selrorix.R;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import panel.BaseTask;
import panel.BaseTaskGroup;
import panel.Logger;
import panel.LoggerFactory;
import panel.Segment;

/**
 * One download made of several BaseTasks. It aggregates their progress into a single percent,
 * persists it to the task record, reports status to the UI and reacts to network changes. apk and
 * wallpaper groups ask the user before downloading and before resuming over a mobile link.
 */
public class DownloadTaskGroup
        extends BaseTaskGroup
        implements NetworkStateObserver, ManagedDownloadTask {

    private static Logger log = LoggerFactory.getLogger(DownloadTaskGroup.class);
    // 需要更新的UI界面
    private TaskInfo taskInfo;
    /**
     * Receives started, resumed, progress, completed and failed notices; it is only called when
     * taskInfo is non-null.
     */
    private StatusReporter callback;
    /**
     * Set only by markPaused and cleared by onChangeToWifi. While true, checkAndStart skips the
     * mobile-link dialog, and onChangeToGprs shows its dialog only in that case.
     */
    private boolean userPaused;
    /**
     * Time in milliseconds of the last published progress; onProgressChanged publishes at most
     * once per 100 ms.
     */
    private long lastUpdateTime;
    /**
     * Key in the manager's map, returned as the identifier.
     */
    private String groupId;
    //下载进度
    private int percent;
    // 组优先级
    private EnumUtil.DownloadPriority priority;
    /**
     * LinkedHashMap keeps insertion order, so progress sums, searchSegment and descriptions walk
     * tasks in the order addTask added them.
     */
    private Map<String, BaseTask> taskMap;
    private ManagedDownloadTask.DownloadCallback currentListener;
    /**
     * May be null; onProgressChanged checks it before use.
     */
    private ProgressListener progressListener;
    private EnumUtil.DownloadType type;
    /**
     * Set after the user confirms on the mobile-link dialog in onChangeToGprs, and cleared by
     * onChangeToWifi.
     */
    private boolean pendingStop;
    /**
     * Set by onChangeToNoNetwork for apk and wallpaper groups and by the auto-resume dialog's
     * button. The same dialog's onComplete clears it. onChangeToWifi restarts apk and wallpaper
     * groups only while it is set, and consumes it.
     */
    boolean autoResumePending;
    /**
     * May be null; doStart then skips the network-type check.
     */
    private NetworkProbe networkProbe;
    /**
     * Persisted row for this download. When it is null, nothing is written, and the manager's
     * refreshNotification does not count the group.
     */
    private DownloadInfo taskRecord;
    /**
     * The same manager object that is passed to BaseTaskGroup, kept here as a DownloadProvider.
     */
    private DownloadProvider manager;

    /**
     * Leaves every field unset and passes no listener to BaseTaskGroup.
     */
    protected DownloadTaskGroup() {
        super(null);
    }

    /**
     * A group of the segment module; manager hears its changes and runs its segments.
     */
    DownloadTaskGroup(DownloadTaskManager manager, String groupId, EnumUtil.DownloadType type,
            EnumUtil.DownloadPriority priority, DownloadInfo taskRecord, TaskInfo taskInfo,
            StatusReporter callback, ProgressListener progressListener, NetworkProbe networkProbe) {
        super(manager);
        this.manager = manager;
        this.groupId = groupId;
        this.type = type;
        this.priority = priority;
        this.taskRecord = taskRecord;
        this.taskInfo = taskInfo;
        this.callback = callback;
        this.progressListener = progressListener;
        this.networkProbe = networkProbe;
        // Starts empty; the manager fills it through addTask before registering the group.
        this.taskMap = new LinkedHashMap<String, BaseTask>();
    }

    /**
     * Adds the file at url, saved to savePath; length is its size, 0 or less when unknown.
     */
    final void addTask(String url, String savePath, long length) {
        // A repeated url replaces the earlier task, so it counts once in the percent average and
        // in getTaskCount.
        taskMap.put(url, new BaseTask(this, url, savePath, length));
    }

    /**
     * The ManagedDownloadTask entry points forward to the BaseTaskGroup methods, so both
     * interfaces share one path.
     */
    @Override
    public final void startTask() {
        start();
    }

    @Override
    public final void stopTask() {
        stop();
    }

    @Override
    public final void onSuccess(IDownloadTask task) {
        onFinish(task);
    }

    @Override
    public final void onFailure(IDownloadTask task, TaskException e) {
        onException(task, e);
    }

    /**
     * A cancel only stops the group; it stays in the manager's map and keeps receiving network
     * changes.
     */
    @Override
    public final void onCancel(IDownloadTask task) {
        stop();
    }

    /**
     * Stops at the first unfinished task. Only when every task is done, or the map is empty, is
     * the group completed. percent is set to 100 first, so updateTaskRecord writes the finished
     * state and showToast reports completion. manager.removeGroup then removes the group from the
     * manager.
     */
    @Override
    public final void onFinish(Object source) {
        // Throws ClassCastException if source is not an IDownloadTask.
        IDownloadTask task = (IDownloadTask) source;
        log.warn("download task group onFinish:{}", task);
        Iterator<BaseTask> iterator = taskMap.values().iterator();
        // Any unfinished task breaks out with no changes. For example, with three tasks where the
        // second is not done, nothing is persisted or reported. Only after the iterator is
        // exhausted does completion run.
        while (true) {
            if (iterator.hasNext()) {
                BaseTask t = iterator.next();
                if (!t.isDone()) {
                    break;
                }
            } else {
                percent = 100;
                updateTaskRecord();
                showToast();
                refreshManager();
                updateNotification();
                // removeGroup goes through unregisterGroup, so the group also stops receiving
                // network changes.
                manager.removeGroup(getGroupId());
                currentListener = null;
                break;
            }
        }
    }

    @Override
    public final void onException(Object source, TaskException e) {
        IDownloadTask task = (IDownloadTask) source;
        log.warn("[onException(..)]download task group onException:{}", task);
        // Only the status changes here. The tasks are not stopped by this method, and the group
        // stays in the manager's map.
        setStatus(IDownloadTask.DownloadStatus.stop);
        updateTaskRecord();
        refreshManager();
        notifyError(e);
        // callback is used only when taskInfo is set.
        if (taskInfo != null) {
            callback.notifyFailed(taskInfo,
                    groupId, e);
        }
    }

    @Override
    public final void onProgressChanged(Object source) {
        // The group percent is the unweighted mean of the task percents. Tasks at 100, 40 and 10
        // give 150 / 3 = 50, whatever the file sizes.
        int total = 0;
        int speed = 0;
        for (BaseTask item : taskMap.values()) {
            int percent = item.getPercent();
            total += percent;
            // The compound += narrows the long byte counts into the int sum, and the sum is
            // reported to progressListener as bytes.
            long downloadedBytes = item.getDownloadedBytes();
            speed += downloadedBytes;
        }
        // Needs at least one task; with an empty map this integer division throws
        // ArithmeticException.
        int progressOfAll = total / taskMap.size();
        log.info("computePercent={},{}", progressOfAll, getGroupId());
        Pair<Integer, Integer> pair = new Pair<Integer, Integer>(progressOfAll, speed);
        int computePercent = pair.first;
        int computeSpeed = pair.second;
        // The stored percent only rises: a lower mean is ignored, so the value reported never goes
        // back.
        if (computePercent > this.percent) {
            this.percent = computePercent;
            long requestTime = System.currentTimeMillis();
            // A rise within 100 ms of the last publish still updates the stored percent but
            // publishes nothing. The last step before completion may therefore only show when
            // onFinish sets 100.
            if (requestTime - lastUpdateTime
                    > 100) {
                log.warn("download group key:{} percent:{} status:{}",
                        getGroupId(),
                        getPercent(),
                        getStatus());
                lastUpdateTime = requestTime;
                publishProgress();
                if (progressListener != null) {
                    progressListener.onBytesChanged(computeSpeed);
                    progressListener.onProgressChanged(requestTime,
                            computePercent);
                }
            }
        }
    }

    @Override
    public final String getIdentifier() {
        return groupId;
    }

    public final EnumUtil.DownloadType getDownloadType() {
        return type;
    }

    /**
     * Returns the first non-null nextSegment of a started task, in insertion order, or null when
     * none yields one. Example: A not started, B started with nothing left, C started. A is
     * skipped, B gives null so the loop goes on, and C's segment is returned.
     */
    public final Segment searchSegment() {
        Segment segment = null;
        Iterator<BaseTask> iterator = taskMap.values().iterator();
        BaseTask t;
        do {
            if (!iterator.hasNext()) {
                segment = null;
                break;
            }
            t = iterator.next();
            // continue in a do-while jumps to the condition; segment is still null there, so the
            // loop moves to the next task.
            if (!t.isStarted()) {
                continue;
            }
            log.info("[searchSegmentTask()] [task is started]");
            segment = t.nextSegment();
        } while (segment == null);
        return segment;
    }

    /**
     * Used by the manager's verbose dump: one header line for the group, then each task's own
     * lines.
     */
    public final void appendDescription(StringBuilder builder) {
        builder.append("group:")
                .append(getGroupId())
                .append(" percent:").append(getPercent())
                .append(" status:")
                .append(getStatus())
                .append("\r\n");
        for (BaseTask task : taskMap.values()) {
            task.appendDescription(builder);
        }
    }

    public final EnumUtil.DownloadPriority getPriority() {
        return priority;
    }

    /**
     * Clamps to 100 for callers; showToast reads the raw field instead.
     */
    public final int getPercent() {
        return percent <= 100 ? percent : 100;
    }

    /**
     * Counts as an auto start for the notification; the network-driven restart in onChangeToWifi
     * passes false instead.
     */
    @Override
    public final void start() {
        checkAndStart(true);
    }

    /**
     * Makes sure the work thread runs, then takes one of three paths. apk and wallpaper groups not
     * paused by the user on a mobile link get a confirmation dialog. With no connection the group
     * is cancelled. Otherwise it starts directly.
     */
    private void checkAndStart(final boolean isAutoStart) {
        // 检查网络情况
        if (!manager.isDownloading()) {
            // isDownloading is true only while a worker is out. startWorkThread does nothing if
            // its pool is already running.
            manager.startWorkThread();
        }
        EnumUtil.DownloadType downloadType;
        downloadType = type;
        if (!userPaused && NewNetworkStateReceiver.isMobileNetwork(ModuleProviders.getContext())
                && !isAllTasksDone()
                && (downloadType == EnumUtil.DownloadType.apk
                || downloadType == EnumUtil.DownloadType.wallpaper)) {
            // The dialog is posted through TaskExecutor, so checkAndStart returns at once. The
            // group starts, if at all, from the button callback.
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    DialogModel dialog = ModuleProviders.getAlertProvider()
                            .createDialogModel();
                    dialog.setCancelable(false);
                    dialog.setButtons(5);
                    dialog.setButtonText(4,
                            ModuleProviders.getContext()
                                    .getString(R.string.resume_download));
                    dialog.setButtonText(1,
                            ModuleProviders.getContext()
                                    .getString(R.string.pause_download));
                    dialog.setMessages(
                            new String[]{ModuleProviders.getContext()
                                    .getString(R.string.download_tips_gprs)});
                    ModuleProviders.getAlertProvider()
                            .showDialog(0, dialog, new ProgressCallback() {
                                @Override
                                public void onProgress(int buttonId) {
                                    // Button 1 (pause) leaves the group unstarted and reports a
                                    // stop. 300 ms later a second dialog explains auto resume.
                                    if (buttonId == 1) {
                                        notifyError(new TaskException(TaskError.taskStop));
                                        TaskExecutor.getInstance().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogModel dialog = ModuleProviders
                                                        .getAlertProvider()
                                                        .createDialogModel();
                                                dialog.setCancelable(true);
                                                dialog.setButtons(2);
                                                dialog.setButtonText(2,
                                                        ModuleProviders
                                                                .getContext()
                                                                .getString(R.string.ok));
                                                dialog.setMessages(new String[]{ModuleProviders
                                                        .getContext().getString(
                                                                R.string
                                                                        .download_tips_auto_resume)});
                                                ModuleProviders.getAlertProvider()
                                                        .showDialog(0, dialog,
                                                                new ProgressCallback() {
                                                                    @Override
                                                                    public void onProgress(
                                                                            int buttonId) {
                                                                        // onProgress sets the flag and onComplete clears it.
                                                                        // onChangeToWifi restarts apk and wallpaper groups
                                                                        // only while it is set.
                                                                        autoResumePending =
                                                                                true;
                                                                    }

                                                                    @Override
                                                                    public void onComplete() {
                                                                        autoResumePending =
                                                                                false;
                                                                    }
                                                                });
                                            }
                                        }, 300);
                                    } else if (buttonId == 4) {
                                        // Marking paused first makes the next checkAndStart skip
                                        // this dialog and start directly.
                                        markPaused();
                                        doStart(isAutoStart);
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
            });
        } else if (!NetworkStateReceiver.isConnected(ModuleProviders
                .getContext())
                && !isAllTasksDone()) {
            // Only apk and wallpaper groups show the alert. Every type is stopped and removed from
            // the manager through stopAndRemove.
            if (downloadType == EnumUtil.DownloadType.apk
                    || downloadType == EnumUtil.DownloadType.wallpaper) {
                showNoNetworkAlert();
            }
            notifyError(new TaskException(TaskError.taskStop));
            stopAndRemove();
        } else {
            doStart(isAutoStart);
        }
    }

    /**
     * Last gate before running. It stops the group when free storage is 5 MB or less, and stops
     * and removes it when the probe reports type -1. Otherwise it marks everything started, wakes
     * the work thread, notifies started or resumed, refreshes the notification and stamps the
     * record.
     */
    private void doStart(boolean isAutoStart) {
        try {
            String sdcardPath = ModuleProviders.getStatusProvider().getStoragePath();
            File storageDir = new File(FileUtil.joinPath("", sdcardPath));
            boolean exists = storageDir.exists();
            if (exists) {
                StatFs stat = new StatFs(storageDir.getPath());
                // Free megabytes = block size × free blocks / 1024 / 1024. With 4096-byte blocks
                // and 1280 free blocks this is exactly 5.0, which already counts as too little.
                if ((float) stat.getBlockSize() * stat.getFreeBlocks() / 1024.0f / 1024.0f
                        <= 5.0f) {
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtil.makeToastRes(ModuleProviders.getStatusProvider().getContext(),
                                    R.string.memory_not_enough).show();
                        }
                    });
                    // stop keeps the group registered with the manager, so it can be started again
                    // once space is freed.
                    stop();
                    return;
                }
            }
        } catch (Exception ex) {
            // Any exception while reading storage shows a busy-storage toast and calls forceKill.
            // If forceKill returns, execution continues with the network check below.
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.makeToast(ModuleProviders.getContext(), ModuleProviders.getContext()
                            .getString(R.string.sdcard_is_busy_please_wait),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            });
            log.verbose(ex);
            ModuleProviders.getSuicideManagerProvider().forceKill();
        }
        // Skipped when no probe is set or when every task is already done.
        if (networkProbe != null && !isAllTasksDone()) {
            int networkType = networkProbe.getNetworkType();
            log.verbose("[start()] [networkType:{}]", Integer.valueOf(networkType));
            // -1 is handled as no network. apk and wallpaper groups take the onChangeToNoNetwork
            // path (alert plus autoResumePending), while other types only report the stop. Both
            // are then stopped and removed.
            if (networkType == -1) {
                EnumUtil.DownloadType downloadType = type;
                if (downloadType != EnumUtil.DownloadType.apk
                        && downloadType != EnumUtil.DownloadType.wallpaper) {
                    TaskException exception = new TaskException(TaskError.taskStop);
                    notifyError(exception);
                } else {
                    onChangeToNoNetwork();
                }
                stopAndRemove();
                return;
            }
        }
        // Status and tasks are set to started before startWorkThread, because the run loop only
        // takes segments from started groups and started tasks.
        setStatus(IDownloadTask.DownloadStatus.start);
        for (BaseTask task : taskMap.values()) {
            task.start();
        }
        manager.startWorkThread();
        if (taskInfo != null && !isAllTasksDone()) {
            // A percent of 0 is reported as a first start; any earlier progress makes this a
            // resume.
            if (percent == 0) {
                callback.notifyStarted(taskInfo, groupId);
            }else {
                callback.notifyResumed(taskInfo, groupId);
            }
        }
        manager.refreshNotification(isAutoStart);
        if (taskRecord != null) {
            TaskRecordDao dao = ModuleProviders.getDatabaseProvider().getDownloadDao();
            taskRecord.setTimestamp(String.valueOf(System.currentTimeMillis()));
            // State "0" marks the record as running; updateTaskRecord sets "1" on completion.
            taskRecord.setState("0");
            dao.updateRecord(this.taskRecord);
        }
    }

    /**
     * Stops all tasks but keeps the group registered with the manager; stopAndRemove also removes
     * it. It refreshes the notification, reports progress or completion, then persists the percent.
     */
    @Override
    public final void stop() {
        setStatus(IDownloadTask.DownloadStatus.stop);
        for (BaseTask task : taskMap.values()) {
            task.stop();
        }
        refreshManager();
        showToast();
        updateTaskRecord();
    }

    /**
     * Writes the whole record through the DAO on every call. At 100 percent it also stamps the
     * time and sets state, finished, error code and percent to the completed values; otherwise
     * only the percent string changes.
     */
    private void updateTaskRecord() {
        if (taskRecord != null) {
            if (getPercent() >= 100) {
                taskRecord.setTimestamp(String.valueOf(System.currentTimeMillis()));
                taskRecord.setState("1");
                taskRecord.setFinished("1");
                taskRecord.setErrorCode("0");
                taskRecord.setPercent("100");
            } else {
                this.taskRecord.setPercent(String.valueOf(getPercent()));
            }
            ModuleProviders.getDatabaseProvider()
                    .getDownloadDao()
                    .updateRecord(this.taskRecord);
        }
    }

    /**
     * Reads the raw percent field rather than getPercent; both agree for values up to 100.
     */
    private void showToast() {
        log.info("toastInfo {}", taskInfo);
        if (taskInfo != null) {
            if (this.percent >= 100) {
                callback.notifyCompleted(taskInfo, groupId);
            } else {
                callback.notifyProgress(taskInfo, groupId);
            }
        }
    }

    private void refreshManager() {
        manager.refreshNotification();
    }

    /**
     * A group whose status is finish counts as done without looking at its tasks. Otherwise every
     * task must be done, so an empty map also counts as done.
     */
    public final boolean isAllTasksDone() {
        IDownloadTask.DownloadStatus status = getStatus();
        boolean result = true;
        if (status == IDownloadTask.DownloadStatus.finish) {
        } else {
            for (BaseTask groupedTask : taskMap.values()) {
                if (!groupedTask.isDone()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Only sets userPaused; nothing is stopped. The flag makes checkAndStart skip the mobile-link
     * dialog.
     */
    public final void markPaused() {
        userPaused = true;
    }

    public final DownloadInfo getTaskRecord() {
        return taskRecord;
    }

    /**
     * The null check on taskMap only matters for an instance built by the protected constructor.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DownloadTaskGroup: ");
        builder.append("id:")
                .append(groupId)
                .append(",")
                .append("taskMap size :")
                .append(taskMap == null ? "0" : Integer.valueOf(taskMap.size()))
                .append(", ")
                .append("percent:").append(percent).append(",")
                .append("status:").append(getStatus()).append(",")
                .append("Priority:").append(priority).append(",")
                .append("type:").append(type);
        return builder.toString();
    }

    public final int getTaskCount() {
        return taskMap.size();
    }

    /**
     * stop comes first, so tasks halt and status and record are written before the group leaves
     * the manager's map and network observers. The returned group is only logged.
     */
    private void stopAndRemove() {
        stop();
        ManagedDownloadTask task = manager.removeGroup(getGroupId());
        log.info("[cancel()] [taskId:{}]", task == null ? null : task.getIdentifier());
    }

    public final void resetRequest() {
        if (currentListener != null) {
            ManagedDownloadTask.DownloadCallback requestHandler = this.currentListener;
        }
    }

    /**
     * Clears pendingStop. Types other than apk and wallpaper always restart. apk and wallpaper
     * restart only when autoResumePending was set by the no-network path or the auto-resume
     * dialog, and the flag is consumed. checkAndStart(false) marks this as a non-auto start for the
     * notification.
     */
    @Override
    public final void onChangeToWifi() {
        log.warn("[onChangeToWifi]");
        // Finished groups ignore the change.
        if (!isAllTasksDone()) {
            pendingStop = false;
            EnumUtil.DownloadType downloadType = type;
            if (downloadType != EnumUtil.DownloadType.wallpaper
                    && downloadType != EnumUtil.DownloadType.apk) {
                userPaused = false;
                checkAndStart(false);
            } else if (!autoResumePending) {
            } else {
                autoResumePending = false;
                userPaused = false;
                checkAndStart(false);
            }
        }
    }


    /**
     * Types other than apk and wallpaper restart at once through checkAndStart(true). apk and
     * wallpaper groups do nothing unless userPaused is set; in that case a dialog asks whether to
     * continue over the mobile link.
     */
    @Override
    public final void onChangeToGprs() {
        log.warn("[onChangeToGprs]");
        if (!isAllTasksDone()) {
            EnumUtil.DownloadType downloadType = type;
            if (downloadType != EnumUtil.DownloadType.apk
                    && downloadType != EnumUtil.DownloadType.wallpaper) {
                checkAndStart(true);
            } else {
                if (!userPaused) {
                } else {
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            DialogModel dialog = ModuleProviders.getAlertProvider()
                                    .createDialogModel();
                            dialog.setCancelable(false);
                            dialog.setButtons(5);
                            dialog.setButtonText(4, ModuleProviders
                                    .getContext()
                                    .getString(R.string.cancel));
                            dialog.setButtonText(1, ModuleProviders
                                    .getContext()
                                    .getString(R.string.ok));
                            dialog.setMessages(new String[]{
                                    ModuleProviders.getContext().getString(
                                            R.string
                                                    .notification_download_not_wifi_alert_message)});
                            ModuleProviders.getAlertProvider().showDialog(1212321, dialog,
                                    new ProgressCallback() {
                                        @Override
                                        public void onProgress(int buttonId) {
                                            // Button 1 (labelled ok) keeps the pause flag, starts
                                            // again and sets pendingStop. Button 4 (labelled
                                            // cancel) only reports a stop error.
                                            if (buttonId == 1) {
                                                markPaused();
                                                // start goes through checkAndStart; because
                                                // userPaused was just set, the mobile-link dialog is
                                                // skipped.
                                                start();
                                                resetRequest();
                                                pendingStop = true;
                                            } else if (buttonId == 4) {
                                                TaskException ex
                                                        = new TaskException(TaskError.taskStop);
                                                notifyError(ex);
                                            }
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        }
                    });
                }
            }
        }
    }

    /**
     * Neither stops tasks nor removes the group; the -1 path in doStart follows it with
     * stopAndRemove. For apk and wallpaper it sets autoResumePending, so a later Wi-Fi change
     * restarts them.
     */
    @Override
    public final void onChangeToNoNetwork() {
        log.warn("[onChangeNoNetwork]");
        if (!isAllTasksDone()) {
            EnumUtil.DownloadType downloadType = type;
            if (downloadType == EnumUtil.DownloadType.wallpaper
                    || downloadType == EnumUtil.DownloadType.apk) {
                showNoNetworkAlert();
                autoResumePending = true;
            }
            TaskException ex = new TaskException(TaskError.taskStop);
            log.info("[onChangeNoNetwork(.)] [group onException] [group:{}]", getGroupId());
            notifyError(ex);
        }
    }

    /**
     * One ok button, cancelable, with a null callback, so dismissing the alert changes no group
     * state.
     */
    private void showNoNetworkAlert() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DialogModel dialog = ModuleProviders.getAlertProvider()
                        .createDialogModel();
                dialog.setCancelable(true);
                dialog.setButtons(1);
                dialog.setButtonText(1, ModuleProviders.getContext().getString(R.string.ok));
                dialog.setMessages(new String[]{ModuleProviders.getContext().getString(
                        R.string.notification_download_no_network_alert_message)});
                ModuleProviders.getAlertProvider()
                        .showDialog(132, dialog, null);
            }
        });
    }
}
