/*
 * Sets up a content server over a fresh temp folder and points the app at it, then drives the
 * app's push fetch and waits on its results under Robolectric. Tests fill the folder with hold and
 * file, call fetch, and then check what showed with shown or awaitShown. await is the polling loop
 * behind all of these, and it also delivers started-service intents to SelrorixTaskService, as the
 * system would. close must run, usually through try-with-resources, to stop the server.
 */
package com.fenrovel.component.notification;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fenrovel.component.notification.push.GetPushMessageTask;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.service.SelrorixTaskService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * The content server stand-in on a data folder of its own, with the app (on Wi-Fi) pointed at it;
 * the push fetch as the timing module runs it; and waiting while the task service is handed what
 * is sent to it, as the system would.
 */
public class ContentFixture implements AutoCloseable {

    public final Application app = RuntimeEnvironment.getApplication();
    public final File data;
    public final ContentServer server;

    public ContentFixture() throws IOException {
        // the phone is on Wi-Fi
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Each fixture gets its own temp folder, so lists held by one test never reach another.
        data = Files.createTempDirectory("content").toFile();
        server = new ContentServer(0, data);
        // commit writes synchronously, so the URL is stored before any fetch reads the "server"
        // preferences.
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.getBaseUrl()).commit();
    }

    /** What the server holds for a protocol: the elements given. */
    public void hold(String protocol, String elements) throws IOException {
        // Replaces any earlier list for the protocol. The elements are spliced in unescaped, so
        // they must already be well-formed XML; an empty string yields an empty list element.
        Files.write(new File(data, protocol + ".xml").toPath(),
                ("<list>" + elements + "</list>").getBytes(StandardCharsets.UTF_8));
    }

    /** A file the server serves under /files/. */
    public void file(String path, byte[] bytes) throws IOException {
        File file = new File(data, "files/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    /** Runs the push fetch as the timing module does, and waits until the task service is done. */
    void fetch() throws Exception {
        // Empties the record of stops, so the wait below can only end on a stop that comes after
        // this task starts.
        while (shadowOf(app).getNextStoppedService() != null) {
            // earlier stops do not count
        }
        ModuleProviders.getTaskServiceProvider().startTask(app,
                ModuleProviders.getTimingNetworkProvider().getTask(new GetPushMessageTask()));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any service stop ends the wait. The stop is consumed here, so the next fetch
                // again starts from an empty record.
                return shadowOf(app).getNextStoppedService() != null;
            }
        });
    }

    Notification shown(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Waits for the notification to show; fails after the time-out. */
    Notification awaitShown(final int id) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(id) != null;
            }
        });
        return shown(id);
    }

    /**
     * Waits until the condition holds, meanwhile handing SelrorixTaskService the intents started
     * for it and running the main looper.
     */
    public void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms. The condition is checked before each pass, so a condition that is
        // already true returns without touching the service queue. After 20000 ms of false results
        // the test fails with "timed out".
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(20)) {
            // Only the intents for SelrorixTaskService at the head of the queue are consumed. peek
            // leaves an intent for any other service in place, and that ends this inner loop for
            // the pass.
            for (Intent intent = shadowOf(app).peekNextStartedService(); intent != null
                    && SelrorixTaskService.class.getName().equals(intent.getComponent().getClassName());
                    intent = shadowOf(app).peekNextStartedService()) {
                shadowOf(app).getNextStartedService();
                // Builds a fresh service instance for each intent and calls onStartCommand
                // directly, with flags 0 and start id 1.
                Robolectric.buildService(SelrorixTaskService.class, intent).create().get().onStartCommand(intent, 0, 1);
            }
            // Runs whatever the service or the app posted to the main thread before the condition
            // is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
    }

    @Override
    public void close() {
        server.close();
    }
}
