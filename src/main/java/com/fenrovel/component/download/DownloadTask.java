/*
 * Represents one download in a list: it resolves the request URL against a server-supplied mirror,
 * signs the request and hands it to HttpDownloader with a DownloadTaskCallback bound to this task.
 * Progress and outcome events come back through the dispatch methods. These update local counters,
 * write DownloadInfo statistics, fan out to attached listeners and then forward to the parent
 * NewDownloadGroup. Call start after the source, save path and type are set; pause and cancel
 * reach the running download through the HttpHandler that start stores. Cancellation is one-way,
 * and switchUrl prepares the next start to try another mirror.
 */
package com.fenrovel.component.download;

import android.util.Pair;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.NewDownloadProvider;
import com.fenrovel.component.provider.impl.DownloadEventListener;
import com.fenrovel.component.provider.impl.DownloadGroup;
import com.fenrovel.component.provider.impl.NetworkChangeListener;
import com.fenrovel.component.provider.impl.IFrontService;
import com.fenrovel.component.provider.impl.StateHolder;
import com.fenrovel.component.provider.tools.DownloadRequest;
import com.fenrovel.component.provider.tools.DownloadInfo;
import com.fenrovel.component.provider.tools.TaskError;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.planting.utils.EnumUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.task.Priority;

import panel.HttpDownloader;
import panel.Logger;
import panel.LoggerFactory;
import panel.Md5Util;
import panel.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * [Summary]
 *       文件下载到List列表中的单元对象
 */
public class DownloadTask
    implements com.fenrovel.component.provider.impl.DownloadTask, DownloadEventListener {
    /**
     * Per-priority rank indexed by ordinal, built once by getPriorityMap and then reused by every
     * toHttpPriority call.
     */
    private static int[] priorityOrdinalMap;
    private EnumUtil.DownloadPriority priority;
    private EnumUtil.DownloadType type;
    private NetworkChangeListener networkListener;
    private DownloadRequest observer;
    private StateHolder source;
    private NewDownloadGroup parent;
    Logger log;
    /**
     * Mirror base URLs from the download front service, fetched again on each start that does not
     * follow a switchUrl; an empty array when no front service is available.
     */
    String[] urls;
    private String downloadUrl;
    private String dirPath;
    private String savePath;
    private String title;
    private String key;
    /**
     * Statistics record; when set, reportStatistics updates it and writes it to the download DAO
     * on the start, cancel, finish and error events.
     */
    private DownloadInfo statistics;
    /**
     * Holds the flag given to setWifiOnly; isSilent returns it and start passes it on to the
     * downloader.
     */
    private boolean autoResume;
    private HttpHandler<File> httpHandler;
    private HttpHandler.State state;
    private List<NameValuePair> params;
    String channelId;
    NewDownloadProvider scheduler;
    /**
     * One-way flag: once cancel sets it, start, pause and a second cancel throw
     * IllegalStateException, and an already queued start run returns without doing anything.
     */
    private AtomicBoolean canceled;
    /**
     * Every fan-out loop and attachObserver synchronize on this list itself.
     */
    private ArrayList<DownloadEventListener> listeners;
    /**
     * Holds the flag given to setNotificationEnabled; isRetryable returns it and start passes it
     * on to the downloader.
     */
    private boolean autoRename;
    /**
     * Both byte counters are written by onRun and read by getProgress, getTotalSize and
     * reportStatistics.
     */
    private long downloadedBytes;
    /**
     * Index of the mirror picked at the last fresh start, or -1 when there were none; switchUrl
     * stops once its rotation comes back to it.
     */
    int startUrlIndex;
    private long totalBytes;
    String userId;
    /**
     * Index of the mirror currently used to build downloadUrl; a fresh start sets it equal to
     * startUrlIndex and switchUrl moves it.
     */
    int urlIndex;
    /**
     * Set by switchUrl: the next start goes on with the mirror it picked instead of picking anew.
     */
    volatile boolean urlSwitched;

    /**
     * Lazily maps each DownloadPriority ordinal to a rank from 1 (lowest) to 5 (highest); any
     * constant not listed keeps rank 0.
     */
    private static int[] getPriorityMap() {
        int[] priorityMap = priorityOrdinalMap;
        if (priorityMap == null) {
            priorityMap = new int[EnumUtil.DownloadPriority.values().length];
            try {
                priorityMap[EnumUtil.DownloadPriority.high.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                priorityMap[EnumUtil.DownloadPriority.highest.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                priorityMap[EnumUtil.DownloadPriority.low.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                priorityMap[EnumUtil.DownloadPriority.lowest.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                priorityMap[EnumUtil.DownloadPriority.middle.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            priorityOrdinalMap = priorityMap;
        }
        return priorityMap;
    }

    /**
     * Only identity, scheduler, channel and user are fixed here; source, save path, type and
     * priority are read by start's background run, so set them before calling start.
     */
    public DownloadTask(String key, NewDownloadProvider scheduler, String channelId, String userId) {
        this.log = LoggerFactory.getLogger(DownloadTask.class);
        this.canceled = new AtomicBoolean(false);
        this.key = key;
        this.scheduler = scheduler;
        this.channelId = channelId;
        this.userId = userId;
        this.listeners = new ArrayList<DownloadEventListener>();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Compact debug line; statistics prints as a fixed marker when null, urls as a count, and
        // the mirror indices as start/current/count.
        builder.append("[").append(this.title).append(",").append(this.key).append(",").append(this.canceled.get() ? "fc," : "xx,").append(this.state).append(",").append(this.priority).append(",").append(this.type).append(",").append(this.statistics == null ? "CDTD" : this.statistics).append(",").append(this.downloadUrl).append(",").append(this.autoRename ? "na" : "xx").append(this.autoResume ? "su" : "xx").append(",").append(this.dirPath).append(",").append(this.savePath).append(",").append(this.downloadedBytes).append("/").append(this.totalBytes).append(",").append(this.startUrlIndex).append("/").append(this.urlIndex).append("/").append(this.urls == null ? 0 : this.urls.length).append("]");
        return builder.toString();
    }

    /**
     * The checks run on the calling thread and the real work is queued on TaskExecutor, so start
     * returns before any network access. isDownloading only sees a state stored by an earlier run,
     * since state is assigned at the end of the queued work.
     */
    @Override
    public void start() {
        this.log.info("[start()]");
        if (this.canceled.get()) {
            throw new IllegalStateException("The DownloadTask is already canceled! New one to do it~");
        }
        if (this.isDownloading()) {
            this.log.error("The task is Downloading key:{}", new Object[]{this.key});
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable(){

            @Override
            public final void run() {
                // A cancel that came before this run has no handler to stop, so it is heeded here.
                if (DownloadTask.this.canceled.get()) {
                    return;
                }
                // An apk or wallpaper task (isRegularType false) on a mobile network, when the
                // scheduler does not allow mobile downloads, is handed to confirmMobileDownload in
                // a one-element list and not started here.
                if (NewNetworkStateReceiver.isMobileNetwork(ModuleProviders.getContext()) && !DownloadTask.this.scheduler.isMobileDownloadAllowed() && !DownloadTask.this.isRegularType()) {
                    List<com.fenrovel.component.provider.impl.DownloadTask> temp = new ArrayList<com.fenrovel.component.provider.impl.DownloadTask>();
                    temp.add(DownloadTask.this);
                    DownloadTask.this.scheduler.confirmMobileDownload(temp);
                    return;
                }
                // Prefers the state's resolved download URL and falls back to its plain URL.
                String parsedUrl = DownloadTask.this.getSource().getState().getDownloadUrl();
                if (parsedUrl == null) {
                    parsedUrl = DownloadTask.this.getSource().getState().getUrl();
                }
                // A fresh start fetches the mirror list and picks a start index; after switchUrl
                // the list and the index it chose are kept.
                if (!DownloadTask.this.urlSwitched) {
                    IFrontService front = ModuleProviders.getServerProvider().getFrontService(IFrontService.FrontType.download, DownloadTask.this.userId);
                    DownloadTask.this.urls = front == null ? new String[0] : front.getUrls();
                    if (DownloadTask.this.urls.length == 0) {
                        DownloadTask.this.startUrlIndex = -1;
                    } else if (DownloadTask.this.urls.length == 1) {
                        DownloadTask.this.startUrlIndex = 0;
                    } else {
                        // With three mirrors the start index is 0, 1 or 2 at random, spreading
                        // tasks across mirrors; with one mirror it is always 0.
                        DownloadTask.this.startUrlIndex = new Random().nextInt(DownloadTask.this.urls.length);
                    }
                    DownloadTask.this.urlIndex = DownloadTask.this.startUrlIndex;
                }
                // Cleared so that only the start right after switchUrl keeps the switched mirror.
                DownloadTask.this.urlSwitched = false;
                DownloadTask.this.log.info("[start()] [url:{}]", new Object[]{parsedUrl});
                // Absolute http or https URLs are used as is; anything else is appended to the
                // current mirror base.
                if (!(parsedUrl.startsWith("http://") || parsedUrl.startsWith("https://"))) {
                    if (parsedUrl.startsWith("./") && DownloadTask.this.urlIndex != -1) {
                        DownloadTask.this.setDownloadUrl(String.valueOf(DownloadTask.this.urls[DownloadTask.this.urlIndex]) + parsedUrl.substring(2));
                    } else if (DownloadTask.this.urlIndex != -1) {
                        DownloadTask.this.setDownloadUrl(String.valueOf(DownloadTask.this.urls[DownloadTask.this.urlIndex]) + parsedUrl);
                    } else if (DownloadTask.this.urlIndex == -1) {
                        DownloadTask.this.dispatchException(DownloadTask.this, new TaskException(TaskError.connectionError));
                        return;
                    }
                } else {
                    DownloadTask.this.setDownloadUrl(parsedUrl);
                }
                DownloadTask.this.log.info("[start()] [downloadUrl:{}]", new Object[]{DownloadTask.this.getDownloadUrl()});
                // Added on the first start only; a restart sends the same ones again.
                if (DownloadTask.this.getParams() == null) {
                    DownloadTask.this.addParam("channelid", DownloadTask.this.channelId);
                    DownloadTask.this.addParam("userid", DownloadTask.this.userId);
                }
                HttpDownloader downloader = new HttpDownloader();
                downloader.init();
                RequestParams downloadParams = new RequestParams();
                downloadParams.a(DownloadTask.this.getParams());
                // The request carries the current time in milliseconds as "t" and, as "c", the MD5
                // of a fixed prefix joined to that same time, so both values come from one clock
                // reading.
                long currentTime = System.currentTimeMillis();
                String baseCode = "SIGNING_SALT_PLACEHOLDER-" + currentTime;
                String secureCode = Md5Util.md5(baseCode);
                downloadParams.a("t", String.valueOf(currentTime));
                downloadParams.a("c", secureCode);
                // Maps the task priority to the HTTP queue priority through toHttpPriority.
                downloadParams.setPriority(DownloadTask.toHttpPriority(DownloadTask.this.getPriority()));
                DownloadTaskCallback callback = new DownloadTaskCallback(DownloadTask.this);
                callback.prepare();
                HttpHandler<File> handler = downloader.download(DownloadTask.this.getDownloadUrl(), DownloadTask.this.getSavePath(), downloadParams, DownloadTask.this.isSilent(), DownloadTask.this.isRetryable(), callback);
                DownloadTask.this.log.info("[start()] [download]");
                // The handler is kept so pause and cancel can reach this download, and its state
                // is copied so isDownloading, isFailed, canResume and isSucceeded see it.
                DownloadTask.this.setHttpHandler(handler);
                DownloadTask.this.setState(handler.getState());
                DownloadTask.this.scheduler.refreshNotification(true);
            }
        });
    }

    /**
     * Converts the 1 to 5 rank to a queue priority: lowest gives BG_LOW, low BG_TOP, middle
     * DEFAULT, high UI_LOW and highest UI_TOP; null gives DEFAULT.
     */
    public static Priority toHttpPriority(EnumUtil.DownloadPriority priority) {
        if (priority == null) {
            return Priority.DEFAULT;
        }
        switch (DownloadTask.getPriorityMap()[priority.ordinal()]) {
            case 1: {
                return Priority.BG_LOW;
            }
            case 2: {
                return Priority.BG_TOP;
            }
            case 3: {
                return Priority.DEFAULT;
            }
            case 4: {
                return Priority.UI_LOW;
            }
            case 5: {
                return Priority.UI_TOP;
            }
        }
        // Rank 0, for a constant missing from the table, also falls back to DEFAULT.
        return Priority.DEFAULT;
    }

    /**
     * Cancels once: compareAndSet lets only the first caller through, so the handler call and the
     * notification refresh happen at most once and later calls throw. A cancel before the queued
     * start run has no handler yet and relies on that run's own check of the flag.
     */
    @Override
    public void cancel() {
        if (this.canceled.compareAndSet(false, true)) {
            if (this.httpHandler != null) {
                this.httpHandler.b();
            }
            this.scheduler.refreshNotification();
            return;
        }
        throw new IllegalStateException("The DownloadTask is already canceled! New one to do it~");
    }

    /**
     * Unlike cancel it leaves the canceled flag clear, so start may be called again afterwards; it
     * throws only on an already canceled task.
     */
    @Override
    public void pause() {
        if (this.canceled.get()) {
            throw new IllegalStateException("The DownloadTask is already canceled! New one to do it~");
        }
        if (this.httpHandler != null) {
            this.httpHandler.b();
        }
        this.scheduler.refreshNotification();
    }

    /**
     * Writes progress into the statistics record and saves it. On SUCCESS it also stamps the end
     * time and marks the record finished and succeeded; otherwise only the progress is updated
     * from the byte counters. Does nothing without a statistics record.
     */
    private void reportStatistics() {
        if (this.statistics != null) {
            if (this.isSucceeded()) {
                this.statistics.setEndTime(String.valueOf(System.currentTimeMillis()));
                this.statistics.setFinished("1");
                this.statistics.setSucceeded("1");
                this.statistics.setFailed("0");
                this.statistics.setProgress("100");
            } else {
                this.statistics.setProgress(StringUtil.percentOf(this.getProgress()));
            }
            ModuleProviders.getDatabaseProvider().getDownloadDao().updateRecord(this.statistics);
        }
    }

    public final void setState(HttpHandler.State state) {
        this.state = state;
    }

    public final void setHttpHandler(HttpHandler<File> httpHandler) {
        this.httpHandler = httpHandler;
    }

    public final HttpHandler<File> getHttpHandler() {
        return this.httpHandler;
    }

    /**
     * Saves statistics, then passes the event to every attached listener; a listener that throws
     * is logged and skipped so the rest still run. Always returns false, as do the other event
     * methods.
     */
    @Override
    public final boolean onStart(com.fenrovel.component.provider.impl.DownloadTask task) {
        this.log.info("[onStart] [key:{}]", new Object[]{task.getPath()});
        this.reportStatistics();
        synchronized (this.listeners) {
            for (DownloadEventListener listener : this.listeners) {
                try {
                    listener.onStart(task);
                    continue;
                }
                catch (Exception e) {
                    this.log.error("[onStart]", e);
                }
            }
            return false;
        }
    }

    /**
     * Stores the counters before notifying, so listeners that call getProgress or getTotalSize see
     * the values of this report. Statistics are not written here, only on the start, cancel,
     * finish and error events.
     */
    @Override
    public final boolean onRun(com.fenrovel.component.provider.impl.DownloadTask task, long maxSize, long size) {
        this.log.info("[onRun] [key:{}]", new Object[]{task.getPath()});
        this.downloadedBytes = size;
        this.totalBytes = maxSize;
        synchronized (this.listeners) {
            if (!this.listeners.isEmpty()) {
                for (DownloadEventListener listener : this.listeners) {
                    try {
                        listener.onRun(task, maxSize, size);
                        continue;
                    }
                    catch (Exception e) {
                        this.log.verbose("[onRun]", e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Saves statistics and then notifies listeners, each guarded as in onStart.
     */
    @Override
    public final boolean onCancel(com.fenrovel.component.provider.impl.DownloadTask task) {
        this.log.info("[onCancel] [key:{}]", new Object[]{task.getPath()});
        this.reportStatistics();
        synchronized (this.listeners) {
            if (!this.listeners.isEmpty()) {
                for (DownloadEventListener listener : this.listeners) {
                    try {
                        listener.onCancel(task);
                        continue;
                    }
                    catch (Exception e) {
                        this.log.verbose("[onRun]", e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Saves statistics and refreshes the scheduler's notification before any listener is told.
     */
    @Override
    public final boolean onFinish(com.fenrovel.component.provider.impl.DownloadTask task) {
        this.log.info("[onFinish] [key:{}]", new Object[]{task.getPath()});
        this.reportStatistics();
        this.scheduler.refreshNotification();
        synchronized (this.listeners) {
            if (!this.listeners.isEmpty()) {
                for (DownloadEventListener listener : this.listeners) {
                    try {
                        listener.onFinish(task);
                        continue;
                    }
                    catch (Exception e) {
                        this.log.verbose("[onFinish]", e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same order as onFinish: statistics, notification refresh, then the guarded listener loop.
     */
    @Override
    public final boolean onException(com.fenrovel.component.provider.impl.DownloadTask task, TaskException ex) {
        this.log.info("[onException] [key:{}]", new Object[]{task.getPath()});
        this.reportStatistics();
        this.scheduler.refreshNotification();
        synchronized (this.listeners) {
            if (!this.listeners.isEmpty()) {
                for (DownloadEventListener listener : this.listeners) {
                    try {
                        listener.onException(task, ex);
                        continue;
                    }
                    catch (Exception e) {
                        this.log.verbose("[onException]", e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only forwards to listeners; no counters or statistics change on a size change.
     */
    @Override
    public final void onSizeChanged(com.fenrovel.component.provider.impl.DownloadTask task, long delta, long size) {
        this.log.info("[onSizeChanged] [key:{}]", new Object[]{task.getPath()});
        synchronized (this.listeners) {
            if (!this.listeners.isEmpty()) {
                for (DownloadEventListener listener : this.listeners) {
                    try {
                        listener.onSizeChanged(task, delta, size);
                        continue;
                    }
                    catch (Exception e) {
                        this.log.verbose("[onException]", e);
                    }
                }
            }
        }
    }

    /**
     * The three network callbacks only log a warning and return false; the task takes no action of
     * its own on a network change.
     */
    @Override
    public final boolean onChangeToNoNetwork() {
        this.log.warn("[onChangeNoNetwork]");
        return false;
    }

    @Override
    public final boolean onChangeToGprs() {
        this.log.warn("[onChangeToGprs]");
        return false;
    }

    @Override
    public final boolean onChangeToWifi() {
        this.log.warn("[onChangeToWifi]");
        return false;
    }

    /**
     * Gives the registered network listener, if any, the event first and then runs this task's own
     * logging callback; notifyGprs and notifyWifi follow the same order.
     */
    @Override
    public void notifyNoNetwork() {
        if (this.networkListener == null) {
            this.onChangeToNoNetwork();
        } else {
            this.networkListener.onChangeToNoNetwork();
            this.onChangeToNoNetwork();
        }
    }

    @Override
    public void notifyGprs() {
        if (this.networkListener == null) {
            this.onChangeToGprs();
        } else {
            this.networkListener.onChangeToGprs();
            this.onChangeToGprs();
        }
    }

    @Override
    public void notifyWifi() {
        if (this.networkListener == null) {
            this.onChangeToWifi();
        } else {
            this.networkListener.onChangeToWifi();
            this.onChangeToWifi();
        }
    }

    @Override
    public final void setPriority(EnumUtil.DownloadPriority priority) {
        this.priority = priority;
    }

    public final EnumUtil.DownloadPriority getPriority() {
        return this.priority;
    }

    @Override
    public final void setDownloadType(EnumUtil.DownloadType type) {
        this.type = type;
    }

    @Override
    public final EnumUtil.DownloadType getDownloadType() {
        return this.type;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    public final void setStatistics(DownloadInfo statistics) {
        this.statistics = statistics;
    }

    @Override
    public final DownloadInfo getStatistics() {
        return this.statistics;
    }

    public final void setSource(StateHolder source) {
        this.source = source;
    }

    public final StateHolder getSource() {
        return this.source;
    }

    public final void setObserver(DownloadRequest observer) {
        this.observer = observer;
    }

    public final void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    @Override
    public void setWifiOnly(boolean wifi) {
        this.autoResume = wifi;
    }

    @Override
    public boolean isSilent() {
        return this.autoResume;
    }

    @Override
    public void setNotificationEnabled(boolean enable) {
        this.autoRename = enable;
    }

    @Override
    public boolean isRetryable() {
        return this.autoRename;
    }

    public final void setDirPath(String path) {
        this.dirPath = path;
    }

    public final void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public final String getSavePath() {
        return this.savePath;
    }

    @Override
    public final String getPath() {
        return this.key;
    }

    @Override
    public final DownloadGroup getGroup() {
        return this.parent;
    }

    protected final void setParent(NewDownloadGroup parent) {
        this.parent = parent;
    }

    /**
     * Each dispatch method handles the event here first (statistics and listeners) and then hands
     * it to the parent group, so group-level listeners hear it after task-level ones; without a
     * parent it stops here.
     */
    @Override
    public boolean dispatchStart(com.fenrovel.component.provider.impl.DownloadTask task) {
        this.onStart(task);
        if (this.parent != null) {
            this.parent.dispatchStart(task);
        }
        return false;
    }

    /**
     * Of the dispatch methods, only this one logs when there is no parent group.
     */
    @Override
    public boolean dispatchRun(com.fenrovel.component.provider.impl.DownloadTask task, long progress, long total) {
        this.onRun(task, progress, total);
        if (this.parent != null) {
            this.parent.dispatchRun(task, progress, total);
        } else {
            this.log.info("[dispatchRun()] [parent is null]");
        }
        return false;
    }

    @Override
    public boolean dispatchCancel(com.fenrovel.component.provider.impl.DownloadTask task) {
        this.onCancel(task);
        if (this.parent != null) {
            this.parent.dispatchCancel(task);
        }
        return false;
    }

    @Override
    public boolean dispatchFinish(com.fenrovel.component.provider.impl.DownloadTask task) {
        this.onFinish(task);
        if (this.parent != null) {
            this.parent.dispatchFinish(task);
        }
        return false;
    }

    @Override
    public boolean dispatchException(com.fenrovel.component.provider.impl.DownloadTask task, TaskException ex) {
        this.onException(task, ex);
        if (this.parent != null) {
            this.parent.dispatchException(task, ex);
        }
        return false;
    }

    @Override
    public void dispatchSizeChanged(com.fenrovel.component.provider.impl.DownloadTask task, long delta, long size) {
        this.onSizeChanged(task, delta, size);
        if (this.parent != null) {
            this.parent.dispatchSizeChanged(task, delta, size);
        }
    }

    /**
     * Returns (downloaded, total) bytes as last reported through onRun; both are 0 before the
     * first report.
     */
    @Override
    public final Pair<Long, Long> getProgress() {
        return new Pair<Long, Long>(this.downloadedBytes, this.totalBytes);
    }

    /**
     * True for any HttpHandler state declared no later than LOADING, and false before start has
     * stored a state.
     */
    @Override
    public boolean isDownloading() {
        return this.state != null && this.state.ordinal() <= HttpHandler.State.LOADING.ordinal();
    }

    public final List<NameValuePair> getParams() {
        return this.params;
    }

    /**
     * Creates the list on first use, which is how start tells a first run (null params) from a
     * restart; repeated keys are appended, not replaced.
     */
    public final void addParam(String key, String value) {
        if (this.params == null) {
            this.params = new ArrayList<NameValuePair>();
        }
        this.params.add(new BasicNameValuePair(key, value));
    }

    /**
     * Returns this task when key is non-empty and equal to its own key, otherwise null, so a null
     * or empty key never matches.
     */
    public final DownloadTask matchKey(String key) {
        return !StringUtil.isEmpty(key) && key.equals(this.key) ? this : null;
    }

    /**
     * Refuses null and listeners already attached (compared by equals); returns true only when the
     * listener was added.
     */
    @Override
    public final boolean attachObserver(DownloadEventListener listener) {
        boolean result = false;
        if (listener != null && !this.listeners.contains(listener)) {
            synchronized (this.listeners) {
                result = this.listeners.add(listener);
            }
        }
        return result;
    }

    /**
     * Rotates urlIndex to the next mirror for a retry and sets urlSwitched so the next start keeps
     * it. With three mirrors and startUrlIndex 1: 1 to 2 returns true, 2 wraps to 0 true, then 0
     * to 1 meets the start, steps back to 0 and returns false, meaning every mirror was tried.
     */
    public final boolean switchUrl() {
        boolean result = false;
        String url = this.source.getState().getUrl();
        // Nothing to switch with a single mirror or when the source URL is absolute, since the
        // mirror is then unused.
        if (this.urls.length != 1 && !(url.startsWith("http://") || url.startsWith("https://"))) {
            ++this.urlIndex;
            if (this.urlIndex == this.urls.length) {
                this.urlIndex = 0;
            }
            if (this.urlIndex == this.startUrlIndex) {
                --this.urlIndex;
            } else {
                result = true;
                this.urlSwitched = true;
            }
        }
        return result;
    }

    @Override
    public boolean isFailed() {
        return this.state == HttpHandler.State.FAILURE;
    }

    /**
     * Resumable means the stored state is CANCELLED; start still throws if cancel was called on
     * this task.
     */
    @Override
    public boolean canResume() {
        return this.state == HttpHandler.State.CANCELLED;
    }

    @Override
    public boolean isSucceeded() {
        return this.state == HttpHandler.State.SUCCESS;
    }

    /**
     * apk and wallpaper downloads are not regular; start asks for mobile-network confirmation only
     * for those.
     */
    public final boolean isRegularType() {
        return this.type != EnumUtil.DownloadType.apk && this.type != EnumUtil.DownloadType.wallpaper;
    }

    @Override
    public final long getTotalSize() {
        return this.totalBytes;
    }

    public final void setTotalBytes(long total) {
        this.totalBytes = total;
    }

    protected final NewDownloadProvider getScheduler() {
        return this.scheduler;
    }

    public final boolean isCanceled() {
        return this.canceled.get();
    }
}
