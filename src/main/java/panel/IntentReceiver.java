/*
 * Called with each forwarded broadcast's context and intent; the implementing module decides which
 * intents to act on.
 */
package panel;

import android.content.Context;
import android.content.Intent;

/**
 * A module's handler for the broadcasts that a ModuleBroadcastReceiver hands on.
 */
public interface IntentReceiver {

    void onReceive(Context context, Intent intent);
}
