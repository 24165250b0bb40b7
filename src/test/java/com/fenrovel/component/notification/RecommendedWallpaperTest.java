/*
 * Recommends wallpaper w7, whose source names plugin com.selrorix.plugin.card.andro version 13. It
 * runs the push fetch and checks that the thumbnail is saved, the wallpaper is ready, and it is
 * the only active one. recommend and active are shared with RecommendedWallpaperPluginTest.
 */
package com.fenrovel.component.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.data.simple.local.RecommendPaperData;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.MainProcessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A wallpaper the server recommends is downloaded and, its card plugin being at hand,
 * becomes ready for the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class RecommendedWallpaperTest {

    /** A recommended wallpaper whose description names the card plugin and version given. */
    static void recommend(ContentFixture content, String id, String plugin, String version) throws Exception {
        // Three arbitrary bytes; only the file's existence after download is checked.
        content.file("wallpaper/" + id + "/thumb.png", new byte[] {7, 7, 7});
        // The source file, not the list, carries the plugin name and version the wallpaper needs.
        // Values go in unescaped, so ids and names must be plain text without quotes or angle
        // brackets.
        content.file("wallpaper/" + id + "/source.xml", ("<wallpaper_source id=\"" + id + "\"><plugin plugin_name=\""
                + plugin + "\" version=\"" + version + "\"/></wallpaper_source>").getBytes());
        content.hold("recommend_wallpaper", "<recommend_paper id=\"" + id + "\"><wallpaper id=\"" + id
                + "\" state=\"1\"><thumbnail path=\"wallpaper/" + id + "/thumb.png\"/><file path=\"wallpaper/" + id
                + "/source.xml\"/></wallpaper></recommend_paper>");
    }

    /**
     * Concatenates the wallpaper ids of the active queue with no separator: one paper w7 gives
     * "w7", and none gives "".
     */
    static String active(ContentFixture content) {
        StringBuilder ids = new StringBuilder();
        for (RecommendPaperData paper : ModuleProviders.getNotificationProvider().getPushQueue().getActive(content.app)) {
            ids.append(paper.getWallpaper().getId());
        }
        return ids.toString();
    }

    @Test
    public void recommendedWallpaperIsDownloadedAndReady() throws Exception {
        try (ContentFixture content = new ContentFixture()) {
            // No plugin list is held here, so this wallpaper's readiness does not come from a
            // plugin download.
            recommend(content, "w7", "com.selrorix.plugin.card.andro", "13");

            content.fetch();

            assertTrue(FileUtil.exists(FileUtil.getSavePath("wallpaper/w7/thumb.png")));
            assertTrue(ModuleProviders.getUIProvider().getRecommendManager().isReady("w7"));
            assertEquals("w7", active(content));
        }
    }
}
