/*
 * Callback that a TaskNotifier drives: onDownloading while downloads run, onIdle once none remain.
 */
package panel;

import com.fenrovel.planting.utils.EnumUtil;

/**
 * Shows the state of the downloads to the user: how many run, or that none does.
 */
public interface DownloadStateListener {

    /**
     * count downloads run; type is the kind of the latest one (may be null); ticker asks for a
     * ticker text.
     */
    void onDownloading(int count, EnumUtil.DownloadType type, boolean ticker);

    /**
     * Called when the notifier's count is 0 on refresh, or when the notifier is cleared.
     */
    void onIdle();
}
