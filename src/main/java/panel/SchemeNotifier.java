/*
 * Builds and posts status-bar notifications. On Android O and later, init must run before show so
 * that the "push" channel exists. show takes the title and text from the DisplayScheme and the tap
 * intent from the ExecutionScheme, then posts the notification under a numeric id derived from the
 * display id.
 */
package panel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenrovel.component.notification.utils.NotificationCancelReceiver;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;

/**
 * Shows notifications in the status bar: what a DisplayScheme shows, firing what its
 * ExecutionScheme does when tapped. Clearing one tells NotificationCancelReceiver its id.
 */
public final class SchemeNotifier {

    static final String CHANNEL_ID = "push";

    private static Logger log = LoggerFactory.getLogger(SchemeNotifier.class);

    private SchemeNotifier() {
    }

    /**
     * Makes the channel the notifications are shown in; making it again changes nothing.
     */
    public static void init() {
        Context context = ModuleProviders.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager(context).createNotificationChannel(channel);
        }
    }

    /**
     * Shows the notification under the display scheme's id (as a number), replacing one shown
     * under that id. Without an execution scheme, a tap only clears it.
     */
    public static void show(Context context, DisplayScheme display, ExecutionScheme execution) {
        String id = display.getId();
        // This number serves both as the notification id and as the request code of the delete
        // intent.
        int notificationId = StringUtil.parseInt(id, 0);
        Intent cancel = new Intent(context, NotificationCancelReceiver.class);
        // The cancel receiver gets the string id, not the parsed number.
        cancel.putExtra("notification_id", id);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_logo_push)
                .setContentTitle(display.getTitle(context))
                .setContentText(display.getContent(context))
                .setAutoCancel(true)
                .setDeleteIntent(PendingIntent.getBroadcast(context, notificationId, cancel,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        PendingIntent tap = execution != null ? execution.getPendingIntent(context) : null;
        if (tap != null) {
            builder.setContentIntent(tap);
        }
        log.info("show notification id={} tap={}", id, tap != null);
        // Notifying with an id that is already shown replaces that notification.
        manager(context).notify(notificationId, builder.build());
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
