/*
 * Serves a version 5 card plugin through plugin_check, runs the plugin update task directly on a
 * worker thread, and checks that the apk was saved and the done broadcast was sent. Both static
 * helpers are shared with PluginUpdateErrorTest.
 */
package com.fenrovel.component.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.notification.push.PluginUpdateTask;
import com.fenrovel.component.provider.ModuleProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The timed plugin update asks the server, downloads the newer plugin and returns once it
 * reported the update done to the other processes.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateTest {

    /** Runs the plugin update as the timing module does; fails if it has not returned in time. */
    static void runPluginUpdate() throws Exception {
        // get waits at most 20 seconds, so a hang surfaces as TimeoutException and a throw inside
        // run surfaces as ExecutionException; either one fails the test. The task is run directly
        // rather than started through the task service, so ContentFixture.await plays no part.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ModuleProviders.getTimingNetworkProvider().getTask(new PluginUpdateTask())
                        .run(ModuleProviders.getContext());
            }
        }).get(20, TimeUnit.SECONDS);
    }

    static boolean reportedDone() {
        // Scans every broadcast the application has sent so far, not only new ones, looking for
        // the operation extra "findUnInstallApk".
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("findUnInstallApk".equals(intent.getStringExtra("operation"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newerPluginIsDownloadedAndReported() throws Exception {
        try (ContentFixture content = new ContentFixture()) {
            byte[] apk = "a newer card plugin".getBytes();
            content.file("plugin/card-5.apk", apk);
            content.hold("plugin_check", "<plugin_entry id=\"31\" plugin_name=\"com.example.card\" version=\"5\">"
                    + "<plugin_data path=\"plugin/card-5.apk\"/></plugin_entry>");

            runPluginUpdate();

            assertArrayEquals(apk, Files.readAllBytes(Paths.get(FileUtil.getSavePath("plugin/card-5.apk"))));
            assertTrue(reportedDone());
        }
    }
}
