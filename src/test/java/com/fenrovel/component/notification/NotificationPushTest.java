/*
 * Serves a notification with a picture resource, runs the push fetch, and checks the shown title,
 * the text and the downloaded picture. It then serves the old entry together with a newer one and
 * checks that only the newer one pops.
 */
package com.fenrovel.component.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.perference.NotificationPreferences;
import com.selrorix.MainProcessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The push fetch brings new notifications from the server and stores them; the next pop
 * downloads the one due and shows it with its title and text, and it does not show again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class NotificationPushTest {

    /**
     * Builds one notification element whose content is the title plus " inside". The values go in
     * unescaped, so none may contain a quote, an ampersand or an angle bracket. The clear and tap
     * tests share this helper.
     */
    static String notification(String id, String time, String type, String title, String url) {
        return "<notification id=\"" + id + "\" time=\"" + time + "\" type=\"" + type + "\" title=\"" + title
                + "\" content=\"" + title + " inside\" url=\"" + url + "\"/>";
    }

    @Test
    public void fetchedNotificationPopsOnceWithItsTitleAndText() throws Exception {
        try (ContentFixture content = new ContentFixture()) {
            byte[] picture = {1, 2, 3, 4, 5};
            content.file("push/sale.png", picture);
            content.hold("notification_push", "<notification id=\"101\" time=\"1000\" type=\"browser\" title=\"Sale\""
                    + " content=\"Half price today\" url=\"http://example.test/sale\"><notification_resource>"
                    + "<download_item path=\"push/sale.png\"/></notification_resource></notification>");

            content.fetch();
            Notification shown = content.awaitShown(101);
            assertEquals("Sale", shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Half price today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The path given by download_item is saved under FileUtil.getSavePath with the same
            // relative path, and must match the served bytes exactly.
            assertArrayEquals(picture, Files.readAllBytes(Paths.get(FileUtil.getSavePath("push/sale.png"))));

            // the next fetch brings only what is new; the pop shows it, not the one shown before
            ((NotificationManager) content.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            // The stored show time is set back to 0 before the second fetch, as the tap test also
            // does before each later fetch.
            NotificationPreferences.getInstance().setShowTime(0);
            content.hold("notification_push", notification("101", "1000", "browser", "Sale", "http://example.test/sale")
                    + notification("102", "2000", "browser", "News", "http://example.test/news"));
            content.fetch();
            assertEquals("News", content.awaitShown(102).extras.getString(Notification.EXTRA_TITLE));
            // 101 is still in the served list, but the earlier notification was cancelled, so a
            // null here shows it was not posted a second time.
            assertNull(content.shown(101));
        }
    }
}
