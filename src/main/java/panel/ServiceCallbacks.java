/*
 * Implementations get each start command together with the service instance, and a final call when
 * the service is destroyed.
 */
package panel;

import android.app.Service;
import android.content.Intent;

/**
 * A module's part of a service: the service forwards its start commands and its destruction.
 */
public interface ServiceCallbacks {

    void onServiceCommand(Intent intent, Service service);

    void onServiceDestroy();
}
