/*
 * Checks that sending a shown notification's delete intent, as the system does when the user
 * dismisses it, removes that entry from the notification provider's push list. The list is read
 * through ids() before and after, while ContentFixture serves the notification and delivers the
 * service intents.
 */
package com.fenrovel.component.notification;

import static org.junit.Assert.assertEquals;

import android.app.Notification;

import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.MainProcessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * Clearing a shown notification removes it from the stored list the panel shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class ClearNotificationTest {

    /**
     * Joins the ids of the stored push list with single spaces. The trim drops the trailing space,
     * so one entry gives "101" and an empty list gives "".
     */
    private static String ids() {
        StringBuilder ids = new StringBuilder();
        for (NotificationData data : ModuleProviders.getNotificationProvider().getPushList()) {
            ids.append(data.getId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void clearedNotificationLeavesTheList() throws Exception {
        try (ContentFixture content = new ContentFixture()) {
            content.hold("notification_push", NotificationPushTest.notification("101", "1000", "browser", "Sale",
                    "http://example.test/sale"));
            content.fetch();
            Notification shown = content.awaitShown(101);
            assertEquals("101", ids());
            shown.deleteIntent.send();
            // The list is polled rather than read at once, because the removal may only land after
            // await has handed over queued service intents and run the main looper.
            content.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ids().isEmpty();
                }
            });
            assertEquals("", ids());
        }
    }
}
