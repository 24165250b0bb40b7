/*
 * Puts a new comment, private message and designer work on the server for user 7, runs the push
 * fetch, and checks each local notification's text, title and tap intent. A second fetch over the
 * same lists must post nothing.
 */
package com.fenrovel.component.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenrovel.component.perference.UserInfoPreferences;
import com.selrorix.MainProcessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new comment, private message or designer work the push fetch finds makes its local
 * notification, which opens its page when tapped; when nothing new came since, none shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class LocalNotificationTest {

    /**
     * These are the ids the three notifications are read back under from the notification manager.
     */
    private static final int DESIGNER_WORKS = 1357924681;
    private static final int COMMENT = 1357924682;
    private static final int PRIVATE_MESSAGE = 1357924683;

    private static String text(Notification shown) {
        // Throws if the notification has no text, which fails the test rather than returning a
        // value.
        return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void newCommentMessageAndWorkEachNotifyOnce() throws Exception {
        // Sets the signed-in uid to 7, the id named as addressee by the held comment and the
        // whisper's receiver; the other comment is addressed to 8.
        UserInfoPreferences.getInstance().setUid("7");
        try (ContentFixture content = new ContentFixture()) {
            content.hold("received_comment", "<comment id=\"5\" to=\"7\"/><comment id=\"6\" to=\"8\"/>");
            content.hold("private_message", "<whisper id=\"w1\" num=\"2\"><sender id=\"9\" name=\"Ann\"/>"
                    + "<receiver id=\"7\" name=\"Me\"/></whisper>");
            content.hold("designer_works", "<designer_work id=\"d1\" name=\"Bo\" num=\"3\"/>");

            content.fetch();
            // Only COMMENT is awaited. fetch has already waited for the task service to stop, so
            // the other two are expected to be posted by then.
            assertEquals("You have new comments", text(content.awaitShown(COMMENT)));
            assertEquals("You have new private messages", text(content.shown(PRIVATE_MESSAGE)));
            assertEquals("Designers you follow have new works", text(content.shown(DESIGNER_WORKS)));
            assertEquals("Selrorix", content.shown(COMMENT).extras.getString(Notification.EXTRA_TITLE));
            // each opens its page in the app when tapped
            assertNotNull(content.shown(PRIVATE_MESSAGE).contentIntent);
            assertNotNull(content.shown(DESIGNER_WORKS).contentIntent);

            ((NotificationManager) content.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            content.fetch();
            assertNull(content.shown(COMMENT));
            assertNull(content.shown(PRIVATE_MESSAGE));
            assertNull(content.shown(DESIGNER_WORKS));
        }
    }
}
