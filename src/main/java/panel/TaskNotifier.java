/*
 * Holds the count given to setCount and turns it into listener calls: refresh chooses
 * onDownloading or onIdle, and clear always reports idle.
 */
package panel;

import com.fenrovel.planting.utils.EnumUtil;

/**
 * Keeps the number of running downloads and tells the state listener on each refresh.
 */
public class TaskNotifier {

    private final DownloadStateListener listener;
    /**
     * Volatile so refresh sees a count set from another thread; a negative count also reads as
     * idle.
     */
    private volatile int count;

    public TaskNotifier(DownloadStateListener listener) {
        this.listener = listener;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Shows the running count, or that nothing runs when the count is 0.
     */
    public void refresh(EnumUtil.DownloadType type, boolean ticker) {
        if (count > 0) {
            listener.onDownloading(count, type, ticker);
        } else {
            listener.onIdle();
        }
    }

    public void clear() {
        listener.onIdle();
    }
}
