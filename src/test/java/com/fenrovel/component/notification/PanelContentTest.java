/*
 * Serves a folder panel item with one child and a web item, each with an icon, then runs the push
 * fetch and reloads AppPanelManager. The business items it selects must read "Games[Chess] News ",
 * and every icon must be saved locally.
 */
package com.fenrovel.component.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.data.simple.local.LocalDataItem;
import com.fenrovel.common.phone.util.FileUtil;
import com.selrorix.MainProcessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import panel.AppPanelManager;
import panel.PanelBusinessItem;
import panel.PanelItem;

/**
 * The panel items the server gives become the panel's business items, folders with their
 * items, and their icons are downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
public class PanelContentTest {

    @Test
    public void serverPanelItemsBecomeBusinessItems() throws Exception {
        try (ContentFixture content = new ContentFixture()) {
            // Each icon's bytes are just its own name, which is enough for the existence checks
            // below.
            for (String icon : new String[] {"p1", "c1", "p2"}) {
                content.file("panel/" + icon + ".png", icon.getBytes());
            }
            content.hold("panel_push", "<panel id=\"p1\" name=\"Games\" category=\"folder\" show_status=\"1\""
                    + " icon=\"panel/p1.png\"><panel id=\"c1\" parent_id=\"p1\" name=\"Chess\" show_status=\"1\""
                    + " category=\"http://example.test/chess\" icon=\"panel/c1.png\"/></panel><panel id=\"p2\""
                    + " name=\"News\" type=\"web\" show_status=\"1\" category=\"http://example.test/news\""
                    + " icon=\"panel/p2.png\"/>");

            content.fetch();
            // Reloads the manager's list so that it reflects what the fetch stored before the list
            // is read.
            AppPanelManager.getInstance().loadDataList();

            StringBuilder panel = new StringBuilder();
            for (PanelItem item : AppPanelManager.getInstance().getSelectedItems()) {
                // Other panel items are skipped, so only business items add to the string.
                if (item instanceof PanelBusinessItem) {
                    LocalDataItem data = ((PanelBusinessItem) item).getData();
                    panel.append(data.getName());
                    for (LocalDataItem child : data.getChildItems()) {
                        panel.append('[').append(child.getName()).append(']');
                        assertTrue(FileUtil.exists(FileUtil.getSavePath(child.getDownloadItem().getPath())));
                    }
                    // Each item ends with a space, with its children in brackets after its name.
                    // The expected string therefore keeps a trailing space and lists items in
                    // selection order.
                    panel.append(' ');
                    assertTrue(FileUtil.exists(FileUtil.getSavePath(data.getDownloadItem().getPath())));
                }
            }
            assertEquals("Games[Chess] News ", panel.toString());
        }
    }
}
