/*
 * Drives the panel's app editor on a real lock-screen panel drawn frame by frame. Fifteen
 * launchable apps are installed. The last cell of the app grid, "+", opens the editor, which must
 * list all fifteen. Tapping every app then hits the selection cap, and a toast names the limit.
 * Saving fills the grid, reopening and changing the selection then closing discards the change,
 * and destroying the panel mid-slide must still let the slide animation end. A second test checks
 * that the editor still opens in a very short window.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrovel.component.perference.UserSelectAppPreference;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;
import com.selrorix.ui.panel.view.AppList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * "+" opens the editor, which lists the launchable apps and keeps at most the
 * allowed number selected; saving puts the choice in the app grid, closing discards it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelAppsTest {

    @Test
    public void theEditorChoosesTheAppsOfTheGrid() throws Exception {
        // 15 apps, one more than the cap of 14 shown in the toast below, so the last tap is
        // refused.
        for (int i = 0; i < 15; i++) {
            PanelFixture.installApp("com.example.app" + i, "App " + i);
        }
        Activity activity = PanelFixture.lockScreen();
        final View panel = activity.getWindow().getDecorView();
        PanelFixture.settle(panel);
        // Waits for the first-run app setup to finish before reading the grid.
        PanelFixture.waitFor(panel, () -> !UserSelectAppPreference.getInstance().isFirstApp());
        GridView grid = (GridView) panel.findViewById(R.id.recent_task_gallery);
        // Before any choice the grid holds only the "+" cell.
        assertEquals(1, grid.getCount());

        openEditor(panel, grid);
        AppList list = (AppList) panel.findViewById(R.id.app_list);
        Set<String> listed = new HashSet<String>();
        // Every cell on every page of the editor is both read and tapped, so the set collects
        // every listed label.
        for (int page = 0; page < list.getPageCount(); page++) {
            GridView apps = (GridView) list.getChildAt(page).findViewById(R.id.app_grid);
            for (int i = 0; i < apps.getChildCount(); i++) {
                listed.add(((TextView) apps.getChildAt(i).findViewById(R.id.textview)).getText().toString());
                PanelFixture.tap(apps, i);
            }
        }
        assertEquals(15, listed.size());
        // The toast after the refused tap names the cap of 14.
        assertEquals(activity.getString(R.string.panel_select_count, "14"), ShadowToast.getTextOfLatestToast());

        panel.findViewById(R.id.panel_save_btn).performClick();
        PanelFixture.waitFor(panel, () -> panel.findViewById(R.id.control_panel).getVisibility() == View.VISIBLE);
        // 15 cells: the 14 chosen apps plus "+".
        assertEquals(15, grid.getCount());
        // Only the "App" prefix is compared, so the test does not depend on which app is sorted
        // first.
        assertEquals("App", ((TextView) grid.getChildAt(0).findViewById(R.id.textview)).getText().toString().substring(0, 3));

        openEditor(panel, grid);
        GridView first = (GridView) list.getChildAt(0).findViewById(R.id.app_grid);
        // Tapping an app that is already selected deselects it, so the count drops from 14 to 13.
        PanelFixture.tap(first, 0);
        final Button save = (Button) panel.findViewById(R.id.panel_save_btn);
        assertEquals(activity.getString(R.string.already_select) + "(13)", save.getText().toString());
        // Closing discards the change. Waiting for the label to return to 14 shows the selection
        // was reset, and the grid keeps its 15 cells.
        panel.findViewById(R.id.btn).performClick();
        PanelFixture.waitFor(panel, () -> save.getText().toString().endsWith("(14)"));
        assertEquals(15, grid.getCount());

        // the panel released while "+" slides it out lets the slide end
        final View group = panel.findViewById(R.id.control_panel);
        PanelFixture.waitFor(panel, () -> group.getAnimation() == null || group.getAnimation().hasEnded());
        // The last cell is "+", whose click starts the slide. destroyView is called while that
        // slide is still running.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ModuleProviders.getPanelProvider().destroyView();
        assertTrue(group.getAnimation() != null);
        PanelFixture.waitFor(panel, () -> group.getAnimation() == null);
    }

    /**
     * In a window too short for one row of apps, the editor still lists them.
     */
    @Test
    @Config(qualifiers = "h180dp")
    public void theEditorOpensInAShortWindow() throws Exception {
        PanelFixture.installApp("com.example.app0", "App 0");
        final View panel = PanelFixture.lockScreen().getWindow().getDecorView();
        PanelFixture.settle(panel);
        PanelFixture.waitFor(panel, () -> !UserSelectAppPreference.getInstance().isFirstApp());
        openEditor(panel, (GridView) panel.findViewById(R.id.recent_task_gallery));
    }

    /**
     * Taps the grid's last cell, "+". It then waits until the second page is showing, the loading
     * spinner has gone, and the app list has at least one page, so callers can read the pages at
     * once.
     */
    private static void openEditor(final View panel, GridView grid) throws Exception {
        PanelFixture.tap(grid, grid.getCount() - 1);
        final View progress = panel.findViewById(R.id.panel_edit_load_progress);
        PanelFixture.waitFor(panel, () -> panel.findViewById(R.id.second_page).getVisibility() == View.VISIBLE
                && progress.getVisibility() != View.VISIBLE && ((AppList) panel.findViewById(R.id.app_list)).getPageCount() > 0);
        assertTrue(panel.findViewById(R.id.app_list).getVisibility() == View.VISIBLE);
    }
}
