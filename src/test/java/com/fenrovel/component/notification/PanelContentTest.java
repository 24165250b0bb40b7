package com.fenrovel.component.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.MainProcessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 3: the panel items the server gives reach the panel's list, folders with their items, and
 * their icons are downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class PanelContentTest {

    @Test
    public void serverPanelItemsReachThePanelWithTheirIcons() throws Exception {
        try (ContentFixture content = new ContentFixture()) {
            for (String icon : new String[] {"p1", "c1", "p2"}) {
                content.file("panel/" + icon + ".png", icon.getBytes());
            }
            content.hold("panel_push", "<panel id=\"p1\" name=\"Games\" icon=\"panel/p1.png\">"
                    + "<panel id=\"c1\" parent_id=\"p1\" name=\"Chess\" icon=\"panel/c1.png\"/></panel>"
                    + "<panel id=\"p2\" name=\"News\" type=\"web\" icon=\"panel/p2.png\"/>");

            content.fetch();

            StringBuilder panel = new StringBuilder();
            for (PanelData data : ModuleProviders.getNotificationProvider().getPushHistory().getAll(content.app)) {
                panel.append(data.getId());
                for (SimpleData child : data.getChildren()) {
                    panel.append('[').append(((PanelData) child).getId()).append(']');
                }
                panel.append(' ');
                assertTrue(FileUtil.exists(FileUtil.getSavePath(data.getDownloadItem().getPath())));
            }
            assertEquals("p1[c1] p2 ", panel.toString());
            assertTrue(FileUtil.exists(FileUtil.getSavePath("panel/c1.png")));
        }
    }
}
