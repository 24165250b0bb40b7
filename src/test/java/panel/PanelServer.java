package panel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenrovel.component.provider.ModuleProviders;

import com.selrorix.service.SelrorixTaskService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import contentserver.ContentServer;

/**
 * The content server stand-in on a data folder of its own, with the app pointed at it, and the
 * panel's and notifications' content fetched from it as their handlers do.
 */
final class PanelServer implements AutoCloseable {

    final Application app = RuntimeEnvironment.getApplication();
    final File data;
    final ContentServer server;

    PanelServer() throws IOException {
        data = Files.createTempDirectory("panel").toFile();
        server = new ContentServer(0, data);
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.getBaseUrl()).commit();
    }

    /**
     * What the server holds for a protocol: the elements given.
     */
    void hold(String protocol, String elements) throws IOException {
        Files.write(new File(data, protocol + ".xml").toPath(),
                ("<list>" + elements + "</list>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A file the server serves under /files/.
     */
    void file(String path, byte[] bytes) throws IOException {
        File file = new File(data, "files/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    /**
     * Waits for an activity started with the action, meanwhile handing SelrorixTaskService the
     * intents started for it, as the system would.
     */
    Intent awaitActivity(String action) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && action.equals(started.getAction())) {
                return started;
            }
            for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
                if (SelrorixTaskService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(SelrorixTaskService.class, intent).create().get().onStartCommand(intent, 0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no activity " + action);
    }

    /**
     * The panel's entries and their icons, fetched from the server.
     */
    void fetchPanel() {
        ModuleProviders.getNotificationProvider().getPushHistory().isAvailable(app);
        ModuleProviders.getNotificationProvider().getPushHistory().setEnabled(app, true);
    }

    /**
     * The notifications, fetched from the server.
     */
    void fetchNotifications() {
        NotificationManager2.getInstance().isAvailable(app);
        NotificationManager2.getInstance().setEnabled(app, true);
    }

    static String panel(String id, String parent, String name, String type, String category, String children) {
        return "<panel id=\"" + id + "\" parent_id=\"" + parent + "\" name=\"" + name + "\" type=\"" + type
                + "\" category=\"" + category + "\" package_name=\"com.example." + id + "\" icon=\"panel/" + id
                + ".png\" show_status=\"1\" edit_status=\"1\">" + children + "</panel>";
    }

    static String notification(String id, String title) {
        return "<notification id=\"" + id + "\" time=\"1000\" type=\"browser\" title=\"" + title
                + "\" content=\"" + title + " text\" url=\"http://example.test/" + id + "\"/>";
    }

    @Override
    public void close() {
        server.close();
    }
}
