/*
 * Pairs with a DisplayScheme in SchemeNotifier.show, which uses the returned intent as the tap
 * action.
 */
package panel;

import android.app.PendingIntent;
import android.content.Context;

/**
 * What tapping a notification does, as the intent the notification fires.
 */
public interface ExecutionScheme {

    PendingIntent getPendingIntent(Context context);
}
