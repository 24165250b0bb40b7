/*
 * Owns every DownloadTaskGroup in a ConcurrentHashMap keyed by group id. run() sorts them by
 * priority each second, drops completed groups, and hands the first segment found in a started
 * group to an idle DownloadWorker from a bounded queue. Workers come back through releaseWorker,
 * and isDownloading is true while any worker is out. startWorkThread and stopWorkThread create and
 * tear down the pool, the thread and the pause/resume receiver together. refreshNotification
 * counts unfinished recorded groups and drives the TaskNotifier.
 */
package com.fenrovel.component.download;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.DownloadProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ManagedDownloadTask;
import com.fenrovel.connection.http.download.worker.DownloadWorker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import com.fenrovel.component.provider.impl.StateHolder;
import com.fenrovel.component.provider.tools.DownloadInfo;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.planting.utils.EnumUtil;

import panel.BaseTaskGroup;
import panel.DownloadController;
import panel.DownloadItem;
import panel.DownloadStateListener;
import panel.Logger;
import panel.LoggerFactory;
import panel.PoolConfig;
import panel.Segment;
import panel.TaskNotifier;
import panel.WorkerPool;

/**
 * Schedules download segments across all registered task groups. One daemon thread picks the next
 * segment and hands it to one of a fixed set of workers. The thread stops itself after about 60
 * idle rounds or when the network is gone, and startWorkThread brings it back.
 */
public class DownloadTaskManager
        extends com.fenrovel.component.provider.abs.AbstractModule
        implements DownloadProvider, Runnable, DownloadController, BaseTaskGroup.GroupListener {

    private static Logger log = LoggerFactory.getLogger(DownloadTaskManager.class);
    /**
     * Number of workers, the capacity of the idle queue and the pool size. isDownloading and the
     * idle-round check compare against it.
     */
    private static final int size = 3;
    // 下载线程池
    private WorkerPool executor;
    // 管理下载任务的线程
    private Thread workThread;
    // 任务组信息
    private Map<String, DownloadTaskGroup> taskGroups;
    // 主线程使用
    private Handler handler;
    /**
     * Registered for the pause and resume actions only while the work thread runs, and null
     * otherwise.
     */
    private DownloadReceiver downloadReceiver;
    // 网络监控
    private NetworkProbe networkMonitor;
    // 当前正在下载的任务
    private DownloadTaskGroup currentGroup;
    // 下载状态通知
    private StatusReporter statusReporter;
    private TaskNotifier notifier;
    // 可用下载任务
    private BlockingQueue<DownloadWorker> idleWorkers;
    private DownloadStateListener stateListener;
    // 网络变化通知各组
    private NetworkStateReceiver networkReceiver;

    /**
     * Fills the idle queue with all workers, so nothing counts as downloading at first. It also
     * registers for connectivity changes for the manager's lifetime. The work thread is not
     * started here.
     */
    public DownloadTaskManager() {
        taskGroups = new ConcurrentHashMap<String, DownloadTaskGroup>();
        handler = new Handler(Looper.getMainLooper());
        networkMonitor = new DefaultNetworkProbe();
        stateListener = new DefaultStateListener();
        statusReporter = new HandlerStatusReporter(handler);
        notifier = new TaskNotifier(stateListener);
        idleWorkers = new LinkedBlockingQueue<DownloadWorker>(DownloadTaskManager.size);
        for (int i = 0; i < size; i++) {
            idleWorkers.add(new DownloadWorker(this));
        }
        networkReceiver = new NetworkStateReceiver();
        ModuleProviders.getContext().registerReceiver(networkReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Adds a group of files to download (each file's DownloadItem gives its url, where it is saved
     * and its length) and returns it, or the group already kept under groupId. The group starts
     * with start(); record, taskInfo and listener may be null.
     */
    public final DownloadTaskGroup addGroup(String groupId, EnumUtil.DownloadType type,
            EnumUtil.DownloadPriority priority, DownloadInfo record, TaskInfo taskInfo,
            ProgressListener listener, Collection<? extends StateHolder> files) {
        // An existing id returns the stored group unchanged, and the other arguments of this call
        // are ignored.
        DownloadTaskGroup group = taskGroups.get(groupId);
        if (group == null) {
            group = new DownloadTaskGroup(this, groupId, type, priority, record, taskInfo,
                    statusReporter, listener, networkMonitor);
            for (StateHolder file : files) {
                DownloadItem item = file.getState();
                group.addTask(item.getUrl(), item.getSavePath(), item.getLength());
            }
            // The group is published and observed for network changes only after all its tasks are
            // added.
            taskGroups.put(groupId, group);
            networkReceiver.registerObserver(group);
        }
        return group;
    }

    /**
     * The groups kept, for the pause and resume receiver.
     */
    final Collection<DownloadTaskGroup> getGroups() {
        // A live view of the concurrent map, so it reflects later additions and removals.
        return taskGroups.values();
    }

    /**
     * A group's progress or state changed: the notification shows it.
     */
    @Override
    public final void onGroupChanged(BaseTaskGroup group, TaskException error) {
        // error is ignored; the refresh counts as a non-auto start.
        refreshNotification(false);
    }

    // 根据id取出需要继续执行的任务
    private DownloadTaskGroup getTaskGroupById(String id) {
        // Linear scan comparing identifiers, which are the groupIds, so the result matches
        // taskGroups.get(id). A null id gives null.
        if (id != null) {
            Collection<DownloadTaskGroup> collection;
            synchronized (this.taskGroups) {
                collection = this.taskGroups.values();
            }
            Iterator<DownloadTaskGroup> iterator = collection.iterator();
            while (iterator.hasNext()) {
                DownloadTaskGroup group = iterator.next();
                log.info("[getDownloadTaskGroupById()] [id:{}] [targetid:{}]", id,
                        group.getIdentifier());
                if (!id.equals(group.getIdentifier()))
                    continue;
                return group;
            }
            return null;
        } else {
            return null;
        }
    }

    private DownloadTaskGroup unregisterGroup(String key) {
        log.info("[removeTask()] [key:{}]", key);
        // A missing key returns null and touches no observer.
        DownloadTaskGroup group = taskGroups.remove(key);
        if (group != null) {
            networkReceiver.unregisterObserver(group);
        }
        return group;
    }

    /**
     * Removes the group from the map and returns it, or null if the key was absent.
     */
    @Override
    public final ManagedDownloadTask removeGroup(String id) {
        return unregisterGroup(id);
    }

    @Override
    public final ManagedDownloadTask findGroup(String key) {
        return getTaskGroupById(key);
    }

    /**
     * Guarded by the executor check and the lock, so calls while the pool is running do nothing.
     * doStart and checkAndStart both rely on this.
     */
    @Override
    public final synchronized void startWorkThread() {
        if (this.executor == null || this.executor.isShutdown()) {
            log.warn("[download work thread restart]");
            executor = new WorkerPool(new PoolConfig("download",
                    DownloadTaskManager.size,
                    30, 10));
            workThread = new Thread(this, "DownloadTaskManager");
            // As a daemon thread it does not keep the JVM alive on its own.
            workThread.setDaemon(true);
            workThread.start();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.com.selrorix.download.PAUSE_DOWNLOAD");
            filter.addAction("action.com.selrorix.download.RESUME_DOWNLOAD");
            filter.addCategory("android.intent.category.DEFAULT");
            downloadReceiver = new DownloadReceiver(this);
            ModuleProviders.getContext().registerReceiver(this.downloadReceiver, filter);
        }
    }

    // 非主线程调用
    private synchronized void stopWorkThread() {
        // Runs on the work thread. It is synchronized with startWorkThread so a restart cannot
        // interleave with teardown, and the null executor lets the next startWorkThread rebuild
        // pool, thread and receiver.
        if (executor != null) {
            log.warn("[download work thread stop]");
            executor.shutdown();
            executor = null;
            workThread = null;
            currentGroup = null;
            ModuleProviders.getContext().unregisterReceiver(this.downloadReceiver);
            downloadReceiver = null;
            // The notification goes with the thread; the next refreshNotification rebuilds it.
            notifier.clear();
        }
    }

    /**
     * Each round sleeps one second. Without network it tears down at once. With network it
     * dispatches at most one segment, and a round with no segment while all workers are idle
     * counts toward 60. Exceptions are logged and the loop goes on.
     */
    @Override
    public void run() {
        int idleCount = 0;
        while (idleCount < 60) {
            try {
                boolean active = networkMonitor.isNetworkAvailable(ModuleProviders.getContext());
                if (active) {
                    List<DownloadTaskGroup> groups = new ArrayList<DownloadTaskGroup>(
                            taskGroups.values());
                    // Descending ordinal: with ordinals 0 and 2, the group at 2 is scanned first.
                    // Collections.sort is stable, so equal priorities keep the copied map order.
                    Collections.sort(groups, new Comparator<DownloadTaskGroup>() {
                        @Override
                        public int compare(DownloadTaskGroup o1, DownloadTaskGroup o2) {
                            int priority1 = o1.getPriority().ordinal();
                            int priority2 = o2.getPriority().ordinal();
                            // 降序
                            return priority2 - priority1;
                        }
                    });
                    int count = groups.size();
                    if (count > 0) {
                        printTaskGroups();
                    }

                    // 循环组
                    DownloadTaskGroup group;
                    Segment segment = null;
                    int i = 0;
                    while (true) {
                        if (i < count) {
                            group = groups.get(i);
                            // getTaskCount > 0 keeps empty groups, which isAllTasksDone reports as
                            // done, from being removed.
                            if (group.getTaskCount() > 0 && group.isAllTasksDone()) {
                                unregisterGroup(group.getGroupId());
                            } else if (group.isStarted()) {
                                log.info("[searchSegmentTask()] [taskgroup is started]");
                                segment = group.searchSegment();
                                if (segment != null) {
                                    // refreshNotification shows this group's download type.
                                    currentGroup = group;
                                    break;
                                }
                            }
                            i++;
                            continue;
                        }
                        break;
                    }

                    log.verbose("[reload begin] segment :{}", segment);
                    if (segment != null) {
                        segment.reserve();
                        DownloadWorker worker;
                        try {
                            // take blocks until releaseWorker returns a worker. On interrupt the
                            // loop restarts without the sleep.
                            worker = idleWorkers.take();
                        } catch (InterruptedException ex) {
                            continue;
                        }
                        worker.setSegment(segment);
                        executor.execute(worker);
                        // A dispatch resets the idle run.
                        idleCount = 0;
                    } else if (idleWorkers.size() == size) {
                        idleCount++;
                        log.warn("download task mananer run num:{} avtive:{}", idleCount,
                                executor.activeCount());
                        // The 60th consecutive idle round tears down and ends the thread, so an
                        // idle manager stops after roughly a minute.
                        if (idleCount == 60) {
                            stopWorkThread();
                            return;
                        }
                    }
                } else if (!active) {
                    log.error("[network is unavailable stoprun downloadtaskmanager!] [num:{}]",
                            idleCount);
                    // With idleCount at 60, the while loop ends after this round's sleep.
                    idleCount = 60;
                    stopWorkThread();
                }
            } catch (Exception ex) {
                log.error("", ex);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    /**
     * Counts groups that have a task record, are below 100 percent and are not suspended; groups
     * without a record never count.
     */
    @Override
    public final void refreshNotification(boolean autoStart) {
        // 有任务未完成，显示未读状态
        int count = 0;
        for (DownloadTaskGroup value : taskGroups.values()) {
            if (value.getTaskRecord() != null) {
                if (100 != value.getPercent() && !value.isSuspended()) {
                    count++;
                }
            }
        }
        // 有任务并且有网络才显示
        if (count > 0
                && networkMonitor.isNetworkAvailable(ModuleProviders.getContext())) {
            notifier.setCount(count);
            // 需要刷新通知栏的View
            notifier.refresh(
                    currentGroup == null ? null : currentGroup.getDownloadType(),
                    autoStart);
        } else {
            notifier.setCount(0);
            // 需要清除通知栏的View
            notifier.clear();
        }
    }

    @Override
    public final void refreshNotification() {
        refreshNotification(false);
    }

    /**
     * The worker is reset, then offered back for the next take in run, which lowers the busy count
     * that isDownloading sees.
     */
    @Override
    public final void releaseWorker(DownloadWorker worker) {
        worker.reset();
        idleWorkers.offer(worker);
    }


    /**
     * Runs only while the pool exists. Failures while building the text are logged, so the run
     * loop is not affected.
     */
    private void printTaskGroups() {
        try {
            if (this.executor != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(executor.describe()).append("\r\n");
                for (DownloadTaskGroup group : taskGroups.values()) {
                    group.appendDescription(builder);
                }
                log.verbose("[printTaskGroup():{}]", builder.toString());
            }
        } catch (Exception e) {
            log.error("", e);
        }
    }

    @Override
    public final boolean isDownloading() {
        // The number of workers out. For example, one taken leaves 2 idle, and 2 < 3 gives true.
        return idleWorkers.size() < DownloadTaskManager.size;
    }

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.download;
    }

    @Override
    protected IStatusProvider.PROCESS_TYPE startProcess() {
        return IStatusProvider.PROCESS_TYPE.main_page;
    }
}
