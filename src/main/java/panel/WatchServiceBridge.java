/*
 * Static holder of a content resolver and a map of handlers keyed by activity. Every method locks
 * the class, so init, register, unregister and putSetting never interleave. init must run before
 * putSetting, which otherwise returns without writing.
 */
package panel;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Handler;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The lock screen's side of the device's home-key service (coolpad only): the device reads its
 * settings, and the handler registered for an activity takes the service's messages.
 */
public final class WatchServiceBridge {

    private static Logger log = LoggerFactory.getLogger(WatchServiceBridge.class);

    private static ContentResolver resolver;

    private static final Map<Activity, Handler> handlers = new HashMap<Activity, Handler>();

    private WatchServiceBridge() {
    }

    public static synchronized void init(Activity activity) {
        // A later init replaces the resolver, and only the latest one is used.
        resolver = activity.getApplicationContext().getContentResolver();
    }

    public static synchronized void register(Activity activity, Handler handler) {
        // One handler per activity: registering again for the same activity replaces the earlier
        // handler.
        handlers.put(activity, handler);
    }

    public static synchronized void unregister(Activity activity) {
        handlers.remove(activity);
    }

    /**
     * Writes a system setting the device service reads; a refused write is only logged.
     */
    public static synchronized void putSetting(String key, String value) {
        if (resolver == null) {
            return;
        }
        try {
            Settings.System.putString(resolver, key, value);
        } catch (Exception e) {
            // Writing system settings can throw, for example a SecurityException without the
            // write-settings permission. The failure is logged and the value is dropped.
            log.verbose(e);
        }
    }
}
