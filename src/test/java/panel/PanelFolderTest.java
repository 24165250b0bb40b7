/*
 * Checks the panel's folder path end to end on a Robolectric lock screen. First a cell is built
 * for the shop entry alone. Then the server holds one folder with a web entry and an app entry,
 * the panel is fetched, the matching app is installed and the lock screen is opened. Tapping the
 * folder's cell opens its grid. Tapping the app entry starts that app, closes the folder and
 * records an operation on the server. Tapping the web entry starts WebActivity with its rewritten
 * link and its name.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;
import com.selrorix.cashslide.util.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A folder the server put in the panel opens its entries' grid; an entry there
 * opens its app, and is reported to the server, or its web page, and closes the folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelFolderTest {

    @Test
    public void aFolderOpensItsEntriesAndAnEntryItsAppOrPage() throws Exception {
        // the shop entry's cell is built even while no activity is shown
        PanelItem shop = AppPanelManager.getInstance().getTaobaoItem();
        shop.setTitle("Shop");
        // The title set just above is what the cell's text view shows, read without any activity
        // on screen.
        View cell = PanelItemViews.getView(ModuleProviders.getContext(), shop, null, 0);
        assertEquals("Shop", ((TextView) cell.findViewById(R.id.textview)).getText().toString());

        try (PanelServer server = new PanelServer()) {
            // One top-level folder f1, with an empty parent and category folder, whose inner
            // elements name f1 as their parent: w1 of type web and a1 of type app.
            // PanelServer.panel gives each of them the icon panel/<id>.png and the package
            // com.example.<id>.
            server.hold("panel_push", PanelServer.panel("f1", "", "Games", "app", "folder",
                    PanelServer.panel("w1", "f1", "News", "web", "http://news.example/?t=selrorix_tp", "")
                    + PanelServer.panel("a1", "f1", "Chat", "app", "http://chat.example/", "")));
            for (String icon : new String[] {"f1", "w1", "a1"}) {
                // Serves one icon at each of the three paths written into the icon attributes.
                server.file("panel/" + icon + ".png", icon.getBytes());
            }
            server.fetchPanel();
            // This package matches a1's com.example.a1, so tapping Chat starts this app, as
            // checked after the tap.
            PanelFixture.installApp("com.example.a1", "Chat");

            Activity activity = PanelFixture.lockScreen();
            final View panel = activity.getWindow().getDecorView();
            PanelFixture.settle(panel);
            PanelFixture.open(panel);
            final GridView grid = (GridView) panel.findViewById(R.id.recent_task_gallery);
            // Both counts are awaited because getChildAt reaches only children that are laid out.
            PanelFixture.waitFor(panel, () -> grid.getCount() == 2 && grid.getChildCount() == 2);
            assertEquals("Games", ((TextView) grid.getChildAt(0).findViewById(R.id.textview)).getText().toString());

            PanelFixture.tap(grid, 0);
            final GridView entries = (GridView) panel.findViewById(R.id.folder_list_gallery);
            // The entries keep the held order: News (w1) at position 0 and Chat (a1) at position
            // 1.
            PanelFixture.waitFor(panel, () -> entries.getChildCount() == 2);
            assertEquals(View.VISIBLE, panel.findViewById(R.id.folder_list).getVisibility());
            assertEquals("Games", ((TextView) panel.findViewById(R.id.folder_name)).getText().toString());
            assertEquals("News", ((TextView) entries.getChildAt(0).findViewById(R.id.textview)).getText().toString());

            PanelFixture.tap(entries, 1);
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals("com.example.a1", started.getComponent().getPackageName());
            // the tap also closes the folder
            PanelFixture.waitFor(panel, () -> panel.findViewById(R.id.folder_list).getVisibility() == View.GONE);
            PanelFixture.waitFor(panel, () -> server.server.operations.size() == 2);
            // The second recorded operation must start with 1/a1, which holds the tapped entry's
            // id; if it does not, the assertion's message lists every operation.
            assertTrue(server.server.operations.toString(), server.server.operations.get(1).startsWith("1/a1"));

            PanelFixture.tap(entries, 0);
            started = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("http://news.example/?t=" + Build.MODEL, started.getStringExtra("url"));
            assertEquals("News", started.getStringExtra("title"));
        }
    }
}
