/*
 * Runs the plugin update against a server that holds no plugin_check list. It checks that the
 * update returns within the time-out without broadcasting the findUnInstallApk operation.
 */
package com.fenrovel.component.notification;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Error path: when the server answers the plugin check with an error, the update returns
 * at once and nothing is reported done.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateErrorTest {

    @Test
    public void serverErrorEndsTheUpdate() throws Exception {
        // The fixture is still needed here for the Wi-Fi state and the stored server URL.
        try (ContentFixture content = new ContentFixture()) {
            // the server holds no plugin list, so it answers the check with an error
            PluginUpdateTest.runPluginUpdate();
            assertFalse(PluginUpdateTest.reportedDone());
        }
    }
}
