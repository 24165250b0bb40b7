/*
 * Groups download tasks under one parent task and presents them as a single DownloadTask. Commands
 * such as start, pause, cancel, setWifiOnly and the network notices are passed to every child, and
 * the state queries combine the children's answers. Children report their events through the
 * dispatch methods, and the group passes an event on as its own, through the super call with
 * itself as the task, only once the other children's states allow it. Listeners therefore see one
 * start, finish, cancel or failure for the whole group. Adding a child first detaches it from its
 * previous group or from the scheduler.
 */
package com.fenrovel.component.download;

import android.util.Pair;

import com.fenrovel.component.provider.NewDownloadProvider;
import com.fenrovel.component.provider.impl.DownloadGroup;
import com.fenrovel.component.provider.tools.TaskException;
import panel.Logger;
import panel.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * [Summary]
 *       下载对象数组方法，包括删除，添加下载子单元，取消，挂起下载等方法
 */
public class NewDownloadGroup
extends DownloadTask
implements DownloadGroup {
    private Logger log = LoggerFactory.getLogger(NewDownloadGroup.class);
    // Made with the group, so a group without children yet has an empty list and two first
    // children share one list and lock. Iterating a copy-on-write list needs no lock.
    private List<com.fenrovel.component.provider.impl.DownloadTask> children
            = new CopyOnWriteArrayList<com.fenrovel.component.provider.impl.DownloadTask>();
    private Lock lock = new ReentrantLock();

    public NewDownloadGroup(String sequence, NewDownloadProvider scheduler, String channelId, String userId) {
        super(sequence, scheduler, channelId, userId);
    }

    /**
     * Returns null for an index out of range instead of throwing. The size is read before the lock
     * is taken, so if get still throws, the catch turns that into null as well.
     */
    private com.fenrovel.component.provider.impl.DownloadTask getChild(int index) {
        int size = this.children.size();
        if (index < 0 || index >= size) {
            return null;
        }
        com.fenrovel.component.provider.impl.DownloadTask task = null;
        if (this.children != null) {
            try {
                this.lock.lock();
                task = this.children.get(index);
            }
            catch (Exception e) {
                task = null;
            }
            finally {
                this.lock.unlock();
            }
        }
        return task;
    }

    @Override
    public final void addChild(com.fenrovel.component.provider.impl.DownloadTask task) {
        if (task != null) {
            // A group cannot contain itself, because every forwarded call such as start would then
            // call back into itself without end.
            if (task == this) {
                throw new IllegalArgumentException("The Task that will be added can't be itself!");
            }
            // The task is detached first, from its old group when it has one or otherwise from the
            // scheduler's task list by its path, so that from here on it is driven through this
            // group.
            DownloadGroup group = task.getGroup();
            if (group != null) {
                group.removeChild(task);
            } else {
                this.getScheduler().removeTask(task.getPath());
            }
            if (this.children == null) {
                this.children = new ArrayList<com.fenrovel.component.provider.impl.DownloadTask>();
                this.lock = new ReentrantLock();
            }
            try {
                this.lock.lock();
                // The cast means only DownloadTask subclasses from this package can be added. Any
                // other implementation throws ClassCastException, which the catch logs, and that
                // task is not added.
                DownloadTask t = (DownloadTask)task;
                this.children.add(t);
                t.setParent(this);
                this.log.info("[addChildren()] [group:{}] [child:{}]", new Object[]{this.getPath(), task.getPath()});
            }
            catch (Exception e) {
                this.log.error("[addChildren()]", e);
            }
            finally {
                this.lock.unlock();
            }
        }
    }

    @Override
    public final void removeChild(com.fenrovel.component.provider.impl.DownloadTask task) {
        if (task != null && this.children != null) {
            try {
                this.lock.lock();
                // Removing a task that is not a child of this group changes nothing.
                this.children.remove(task);
            }
            catch (Exception e) {
                return;
            }
            finally {
                this.lock.unlock();
            }
        }
    }

    private int childCount() {
        return this.children == null ? 0 : this.children.size();
    }

    @Override
    public final void start() {
        // Each loop walks a snapshot of the copy-on-write list, so a child added or removed during
        // the call is not seen by that call.
        if (this.childCount() > 0) {
            for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
                t.start();
            }
        }
    }

    @Override
    public final void cancel() {
        if (this.childCount() > 0) {
            for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
                t.cancel();
            }
        }
    }

    @Override
    public final void pause() {
        if (this.childCount() > 0) {
            for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
                t.pause();
            }
        }
    }

    @Override
    public final boolean dispatchStart(com.fenrovel.component.provider.impl.DownloadTask task) {
        // The start is passed up only when no other child is already downloading. For example,
        // with children A and B, A starting alone passes, while B starting as A downloads returns
        // false and is absorbed.
        for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
            if (t == task || !t.isDownloading()) continue;
            return false;
        }
        return super.dispatchStart(this);
    }

    @Override
    public final boolean dispatchRun(com.fenrovel.component.provider.impl.DownloadTask task, long progress, long total) {
        this.log.info("[dispatchRun()] [task:{}] [{}/{}]", new Object[]{task, total, progress});
        // The reporting child contributes the two values it passed, and every other child
        // contributes its current getProgress pair. The sums are then reported as the group's own.
        long maxProgress = 0L;
        long maxSize = 0L;
        for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
            if (t != task) {
                Pair<Long, Long> pair = t.getProgress();
                maxProgress += pair.first;
                maxSize += pair.second;
                continue;
            }
            maxProgress += total;
            maxSize += progress;
        }
        return super.dispatchRun(this, maxSize, maxProgress);
    }

    @Override
    public final boolean dispatchCancel(com.fenrovel.component.provider.impl.DownloadTask task) {
        // Starting from 1 and AND-ing means a group with no other children passes. Otherwise the
        // cancel goes up only when every other child reports canResume, and if not, false is
        // returned and this child's cancel is absorbed.
        int result = 1;
        for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
            if (t == task) continue;
            result &= (t.canResume() ? 1 : 0);
        }
        return result != 0 ? super.dispatchCancel(this) : false;
    }

    @Override
    public final boolean dispatchFinish(com.fenrovel.component.provider.impl.DownloadTask task) {
        // The group finishes only when no other child is still downloading, so the last child to
        // end announces it. With a single child the loop is empty and the finish passes straight
        // up.
        int result = 1;
        for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
            if (t == task) continue;
            result &= (t.isDownloading() ? 0 : 1);
        }
        return result != 0 ? super.dispatchFinish(this) : false;
    }

    @Override
    public final boolean dispatchException(com.fenrovel.component.provider.impl.DownloadTask task, TaskException ex) {
        // Passed up only when every other child has also failed, so one failing child among
        // working ones does not fail the group.
        int result = 1;
        for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
            if (t == task) continue;
            result &= (t.isFailed() ? 1 : 0);
        }
        return result != 0 ? super.dispatchException(this, ex) : false;
    }

    @Override
    public final void dispatchSizeChanged(com.fenrovel.component.provider.impl.DownloadTask task, long progress, long total) {
        // The other children's total sizes are summed, and that sum is added to both passed
        // values. For example, others totalling 300 and a child passing 40 and 100 give 340 and
        // 400.
        long maxSize = 0L;
        for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
            if (t == task) continue;
            maxSize += t.getTotalSize();
        }
        super.dispatchSizeChanged(this, maxSize + progress, maxSize + total);
    }

    @Override
    public final void notifyNoNetwork() {
        // The group handles the notice itself first and then passes it to each child. A child that
        // throws is logged, and the rest still get the notice.
        super.notifyNoNetwork();
        for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
            try {
                t.notifyNoNetwork();
            }
            catch (Exception e) {
                this.log.verbose(e);
            }
        }
    }

    @Override
    public final void notifyGprs() {
        super.notifyGprs();
        for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
            try {
                t.notifyGprs();
            }
            catch (Exception e) {
                this.log.verbose(e);
            }
        }
    }

    @Override
    public final void notifyWifi() {
        super.notifyWifi();
        for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
            try {
                t.notifyWifi();
            }
            catch (Exception e) {
                this.log.verbose(e);
            }
        }
    }

    @Override
    public final boolean isSilent() {
        // True only when every child is silent, so a group with no children counts as silent.
        boolean result = true;
        int size = this.childCount();
        int i = 0;
        while (i < size) {
            if (this.getChild(i).isSilent()) {
                ++i;
                continue;
            }
            return false;
        }
        return result;
    }

    @Override
    public final boolean isRetryable() {
        // Every child must be retryable, and a group with no children also gives true.
        boolean result = true;
        int size = this.childCount();
        int i = 0;
        while (i < size) {
            if (this.getChild(i).isRetryable()) {
                ++i;
                continue;
            }
            return false;
        }
        return result;
    }

    @Override
    public final boolean isDownloading() {
        // Any one downloading child makes the group downloading; an empty group is not
        // downloading.
        boolean result = false;
        int size = this.childCount();
        int i = 0;
        while (i < size) {
            if (this.getChild(i).isDownloading()) {
                result = true;
                break;
            }
            ++i;
        }
        return result;
    }

    @Override
    public final boolean isFailed() {
        // Failed only when every child has failed, the same rule dispatchException uses. An empty
        // group reads as failed.
        boolean result = true;
        int size = this.childCount();
        int i = 0;
        while (i < size) {
            if (this.getChild(i).isFailed()) {
                ++i;
                continue;
            }
            return false;
        }
        return result;
    }

    @Override
    public final boolean canResume() {
        // Resumable only when every child can resume, the same rule dispatchCancel uses. An empty
        // group gives true.
        boolean result = true;
        int size = this.childCount();
        int i = 0;
        while (i < size) {
            if (this.getChild(i).canResume()) {
                ++i;
                continue;
            }
            return false;
        }
        return result;
    }

    @Override
    public final boolean isSucceeded() {
        // Succeeded only when all children have succeeded, and an empty group also reads as
        // succeeded.
        boolean result = true;
        int size = this.childCount();
        int i = 0;
        while (i < size) {
            if (this.getChild(i).isSucceeded()) {
                ++i;
                continue;
            }
            return false;
        }
        return result;
    }

    @Override
    public String toString() {
        // Joins each child's text in order, so two children A and B give {A,B} and an empty group
        // gives {}.
        StringBuilder builder = new StringBuilder();
        int size = this.childCount();
        builder.append("{");
        int i = 0;
        while (i < size) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(this.getChild(i).toString());
            ++i;
        }
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final void setWifiOnly(boolean wifiOnly) {
        // The super method is not called, so only the children receive the setting.
        if (this.childCount() > 0) {
            for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
                t.setWifiOnly(wifiOnly);
            }
        }
    }

    @Override
    public final void setNotificationEnabled(boolean enable) {
        // The setting goes only to the children, in the same way as setWifiOnly.
        if (this.childCount() > 0) {
            for (com.fenrovel.component.provider.impl.DownloadTask t : this.children) {
                t.setNotificationEnabled(enable);
            }
        }
    }
}
