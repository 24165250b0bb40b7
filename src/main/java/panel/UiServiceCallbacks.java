/*
 * Forwards every service start command to the UI module's receiver, passing the service as the
 * context, and only logs when the service is destroyed.
 */
package panel;

import android.app.Service;
import android.content.Intent;

import com.selrorix.plugin.module.ModuleManager;

/**
 * The UI module's part of a service: a start command is handled like a broadcast to the UI
 * module's receiver.
 */
public class UiServiceCallbacks implements ServiceCallbacks {

    private static final Logger log = LoggerFactory.getLogger(UiServiceCallbacks.class);

    @Override
    public void onServiceCommand(Intent intent, Service service) {
        // A service restarted by the system can be handed a null intent. Such a command is dropped
        // rather than forwarded.
        if (intent != null) {
            ModuleManager.getUiModule().getUiReceiver().onReceive(service, intent);
        }
    }

    @Override
    public void onServiceDestroy() {
        log.info("ui service destroyed");
    }
}
