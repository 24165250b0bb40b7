/*
 * Serves notifications of browser and download type, sends each one's content intent as a tap
 * would, and checks the activity that starts. The first must be a view of the URL, the second a
 * view of the downloaded apk with the package-archive type. A push of an unserved type must start
 * nothing.
 */
package com.fenrovel.component.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.component.perference.NotificationPreferences;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.MainProcessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tapping a notification runs its scheme through the task service: a browser scheme opens
 * its URL; an apk scheme downloads the apk and starts its install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class TapNotificationTest {

    /** Waits for the next activity started with the action given. */
    static Intent awaitActivity(ContentFixture content, final String action) throws Exception {
        // Holds the match across polls, because the Callable can only return a Boolean.
        final AtomicReference<Intent> started = new AtomicReference<Intent>();
        content.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes one started activity per poll and drops it if its action differs. A
                // non-matching activity is therefore consumed and cannot match a later call.
                Intent intent = shadowOf(content.app).getNextStartedActivity();
                if (intent != null && action.equals(intent.getAction())) {
                    started.set(intent);
                }
                return started.get() != null;
            }
        });
        return started.get();
    }

    @Test
    public void tapRunsTheNotificationsScheme() throws Exception {
        try (ContentFixture content = new ContentFixture()) {
            content.hold("notification_push", NotificationPushTest.notification("101", "1000", "browser", "Sale",
                    "http://example.test/sale"));
            content.fetch();
            content.awaitShown(101).contentIntent.send();
            // The view intent's data is the notification's url attribute.
            assertEquals("http://example.test/sale", awaitActivity(content, Intent.ACTION_VIEW).getDataString());

            // an apk scheme downloads the apk and opens the installer on it
            byte[] apk = "a game".getBytes();
            content.file("apk/game.apk", apk);
            // Reset before the second fetch, as NotificationPushTest also does.
            NotificationPreferences.getInstance().setShowTime(0);
            // The url points at the fixture's own /files/ route, where the apk was placed above.
            content.hold("notification_push", NotificationPushTest.notification("102", "2000", "download", "Game",
                    content.server.getBaseUrl() + "/files/apk/game.apk"));
            content.fetch();
            content.awaitShown(102).contentIntent.send();
            Intent install = awaitActivity(content, Intent.ACTION_VIEW);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer's data is a local file path whose bytes equal the served apk, so the
            // download finished before the activity started.
            assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getData().getPath())));

            // an inform of a type no scheme serves opens nothing on a tap
            NotificationData unknown = new NotificationData();
            unknown.setId("103");
            unknown.setType("video");
            // Handed straight to the provider, with no fetch and no notification. The check right
            // after it sees only an activity started synchronously.
            ModuleProviders.getNotificationProvider().handlePush(unknown);
            assertNull(shadowOf(content.app).getNextStartedActivity());
        }
    }
}
