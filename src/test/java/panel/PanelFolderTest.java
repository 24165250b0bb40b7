package panel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 5 of the panel: a folder the server put in the panel opens its entries' grid, and an entry
 * there opens its app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelFolderTest {

    @Test
    public void aFolderOpensItsEntriesAndAnEntryItsApp() throws Exception {
        PanelContent content = PanelContent.register();
        PanelData folder = PanelContent.panel("f1", "Games", "folder", "folder");
        PanelData news = PanelContent.panel("w1", "News", "web", "http://news.example/");
        PanelData chat = PanelContent.panel("a1", "Chat", "app", "http://chat.example/");
        chat.setValue("package_name", "com.example.chat");
        folder.addChild(news);
        folder.addChild(chat);
        content.panels.add(folder);
        PanelFixture.installApp("com.example.chat", "Chat");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View panel = ModuleProviders.getPanelProvider().createPanelView(activity);
        activity.setContentView(panel);
        PanelFixture.settle(panel);
        PanelFixture.open(panel);
        final GridView grid = (GridView) panel.findViewById(R.id.recent_task_gallery);
        PanelFixture.waitFor(panel, () -> grid.getCount() == 2 && grid.getChildCount() == 2);
        assertEquals("Games", ((TextView) grid.getChildAt(0).findViewById(R.id.textview)).getText().toString());

        PanelFixture.tap(grid, 0);
        final GridView entries = (GridView) panel.findViewById(R.id.folder_list_gallery);
        PanelFixture.waitFor(panel, () -> entries.getChildCount() == 2);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.folder_list).getVisibility());
        assertEquals("Games", ((TextView) panel.findViewById(R.id.folder_name)).getText().toString());
        assertEquals("News", ((TextView) entries.getChildAt(0).findViewById(R.id.textview)).getText().toString());

        PanelFixture.tap(entries, 1);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.example.chat", started.getComponent().getPackageName());
    }
}
