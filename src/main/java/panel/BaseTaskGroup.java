/*
 * Status holder and listener hub for a download made of several tasks. Subclasses start and stop
 * the tasks and receive each task's finish, failure and progress through the abstract callbacks.
 * status is the single shared flag that decides whether segments are handed out. Every change sent
 * to the listener goes through tell, which does nothing when there is no listener.
 */
package panel;

import com.fenrovel.component.provider.impl.IDownloadTask;
import com.fenrovel.component.provider.tools.TaskException;

/**
 * A download made of several tasks, started and stopped as one. Its tasks report their progress,
 * end and failure to it; it tells its listener whenever its state shows differently.
 */
public abstract class BaseTaskGroup {

    /**
     * Hears that a group's progress or state changed; error is set when the group stopped on one.
     */
    public interface GroupListener {
        void onGroupChanged(BaseTaskGroup group, TaskException error);
    }

    private final GroupListener listener;
    /**
     * Volatile because worker threads read it while other threads change it; a new group starts
     * stopped.
     */
    private volatile IDownloadTask.DownloadStatus status = IDownloadTask.DownloadStatus.stop;

    /**
     * listener may be null.
     */
    protected BaseTaskGroup(GroupListener listener) {
        this.listener = listener;
    }

    public abstract String getIdentifier();

    public final String getGroupId() {
        return getIdentifier();
    }

    public final void setStatus(IDownloadTask.DownloadStatus status) {
        this.status = status;
    }

    public final IDownloadTask.DownloadStatus getStatus() {
        return status;
    }

    /**
     * Started groups are the ones whose segments are handed to workers.
     */
    public final boolean isStarted() {
        // Only the start status counts; any status other than start and stop is neither started
        // nor suspended.
        return status == IDownloadTask.DownloadStatus.start;
    }

    public final boolean isSuspended() {
        return status == IDownloadTask.DownloadStatus.stop;
    }

    /**
     * publishProgress and updateNotification send the same thing, a change with no error.
     */
    public final void publishProgress() {
        tell(null);
    }

    public final void updateNotification() {
        tell(null);
    }

    /**
     * Stops handing out the group's segments (segments under way finish) and reports the error.
     */
    public final void notifyError(TaskException error) {
        // The status changes before the listener runs, so the listener already sees the group
        // stopped.
        setStatus(IDownloadTask.DownloadStatus.stop);
        tell(error);
    }

    /**
     * Errors go only to the listener; without one they are dropped.
     */
    private void tell(TaskException error) {
        if (listener != null) {
            listener.onGroupChanged(this, error);
        }
    }

    public abstract void start();

    public abstract void stop();

    /**
     * A task of the group (source) has all its bytes.
     */
    public abstract void onFinish(Object source);

    public abstract void onException(Object source, TaskException e);

    public abstract void onProgressChanged(Object source);
}
