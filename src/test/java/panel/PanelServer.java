/*
 * Holds the server content for the panel tests. panel() and notification() write the XML elements
 * that hold() takes, and fetchPanel() and fetchNotifications() pull that content into the app.
 * awaitActivity() polls for a started activity. Tests open it in try-with-resources, so it is
 * closed when the block ends.
 */
package panel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrovel.component.notification.ContentFixture;
import com.fenrovel.component.provider.ModuleProviders;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The content server stand-in with the app pointed at it, and the panel's and notifications'
 * content fetched from it as their handlers do.
 */
final class PanelServer extends ContentFixture {

    PanelServer() throws IOException {
    }

    /**
     * Waits for an activity started with the action, meanwhile handing SelrorixTaskService the
     * intents started for it, as the system would.
     */
    Intent awaitActivity(final String action) throws Exception {
        // A one-slot array is used because the anonymous Callable can only read effectively final
        // locals. Each poll takes the next started activity off the queue, so activities with
        // other actions are gone afterwards.
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && action.equals(intent.getAction())) {
                    started[0] = intent;
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * The panel's entries and their icons, fetched from the server.
     */
    void fetchPanel() {
        // The panel's entries come through the notification provider's push history: first its
        // content is updated from the server, then downloadAll runs.
        ModuleProviders.getNotificationProvider().getPushHistory().updateFromServer(app);
        ModuleProviders.getNotificationProvider().getPushHistory().downloadAll(app, true);
    }

    /**
     * The notifications, fetched from the server.
     */
    void fetchNotifications() {
        NotificationContentManager.getInstance().updateFromServer(app);
        NotificationContentManager.getInstance().downloadAll(app, true);
    }

    static String panel(String id, String parent, String name, String type, String category, String children) {
        // For panel("a1", "f1", "Chat", ...), the package is com.example.a1 and the icon is
        // panel/a1.png. The children string goes inside the element, which is how a folder holds
        // its entries.
        return "<panel id=\"" + id + "\" parent_id=\"" + parent + "\" name=\"" + name + "\" type=\"" + type
                + "\" category=\"" + category + "\" package_name=\"com.example." + id + "\" icon=\"panel/" + id
                + ".png\" show_status=\"1\" edit_status=\"1\">" + children + "</panel>";
    }

    static String notification(String id, String title) {
        return "<notification id=\"" + id + "\" time=\"1000\" type=\"browser\" title=\"" + title
                + "\" content=\"" + title + " text\" url=\"http://example.test/" + id + "\"/>";
    }
}
