/*
 * Recommends wallpaper w8, whose source asks for card plugin version 2, and serves that plugin
 * through plugin_download. It checks that after the fetch the plugin file is saved and w8 turns
 * active and ready.
 */
package com.fenrovel.component.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.MainProcessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * When the card plugin a recommended wallpaper needs is missing, the plugin is fetched
 * from the server first, then the wallpaper becomes ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class RecommendedWallpaperPluginTest {

    @Test
    public void missingPluginIsFetchedThenWallpaperIsReady() throws Exception {
        // Declared final so the anonymous Callable below can read it.
        try (final ContentFixture content = new ContentFixture()) {
            byte[] apk = "the card plugin".getBytes();
            content.file("plugin/card-2.apk", apk);
            content.hold("plugin_download", "<plugin_entry id=\"41\" plugin_name=\"com.example.card\" version=\"2\">"
                    + "<plugin_data path=\"plugin/card-2.apk\"/></plugin_entry>");
            // recommend writes only the wallpaper files and list; the plugin entry and apk come
            // from this test.
            RecommendedWallpaperTest.recommend(content, "w8", "com.example.card", "2");

            content.fetch();
            // fetch returns once the task service stops, which may be before w8 becomes active, so
            // the test keeps waiting on that condition.
            content.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "w8".equals(RecommendedWallpaperTest.active(content));
                }
            });

            assertArrayEquals(apk, Files.readAllBytes(Paths.get(FileUtil.getSavePath("plugin/card-2.apk"))));
            assertTrue(ModuleProviders.getUIProvider().getRecommendManager().isReady("w8"));
        }
    }
}
