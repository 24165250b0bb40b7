/*
 * Adapts a stored NotificationData to DisplayScheme so SchemeNotifier can show it; the context
 * arguments are not used.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.local.NotificationData;

/**
 * Shows a stored notification with its own id, title and content.
 */
public class LocalDisplayScheme implements DisplayScheme {

    /**
     * Must be set before any getter is called; until then each getter throws a
     * NullPointerException.
     */
    private NotificationData data;

    public final void setData(NotificationData data) {
        this.data = data;
    }

    @Override
    public final String getId() {
        return data.getId();
    }

    @Override
    public final String getTitle(Context context) {
        return data.getTitle();
    }

    @Override
    public final String getContent(Context context) {
        return data.getContent();
    }
}
