/*
 * Walks the informs page of the lock-screen panel. informs() holds four notifications on the
 * server, fetches them, shows the lock screen and opens the page. showInforms then taps one,
 * swipes one away and clears the rest with the delete bar. informs() is shared with
 * PanelInformTapsTest, so it returns the laid-out list and leaves the assertions to the caller.
 */
package panel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.MainProcessApplication;
import com.selrorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The informs page lists the app's notifications; a tap opens one and removes
 * it, a swipe removes one, and the delete bar clears them all on its second tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelInformsTest {

    @Test
    public void informsOpenAndGoAway() throws Exception {
        try (PanelServer server = new PanelServer()) {
            showInforms(server);
        }
    }

    /**
     * Opens the informs page of the panel on four notifications fetched from the server.
     */
    static ListView informs(PanelServer server) throws Exception {
        server.hold("notification_push", PanelServer.notification("101", "News 1") + PanelServer.notification("102", "News 2")
                + PanelServer.notification("103", "News 3") + PanelServer.notification("104", "News 4"));
        server.fetchNotifications();
        Activity activity = PanelFixture.lockScreen();
        final View panel = activity.getWindow().getDecorView();
        PanelFixture.settle(panel);
        PanelFixture.open(panel);
        panel.findViewById(R.id.panel_inform).performClick();
        final ListView list = (ListView) panel.findViewById(R.id.inform_list);
        // Waits until the list is on screen and has five rows: one other row at position 0, then
        // the four notifications in held order.
        PanelFixture.waitFor(panel, () -> list.getGlobalVisibleRect(new android.graphics.Rect()) && list.getChildCount() == 5);
        return list;
    }

    private static void showInforms(PanelServer server) throws Exception {
        final ListView list = informs(server);
        final View panel = list.getRootView();
        // Tapping position 1, which is notification 101, drops the count from five to four and
        // opens that notification's link with ACTION_VIEW.
        list.performItemClick(list.getChildAt(1), 1, 1);
        PanelFixture.waitFor(panel, () -> list.getAdapter().getCount() == 4);
        assertEquals("http://example.test/101", server.awaitActivity(Intent.ACTION_VIEW).getDataString());

        View row = list.getChildAt(1);
        // The swipe crosses the middle of row 1, now 102. It goes down at x 10, makes five moves
        // 20 ms apart, each adding a sixth of the width, and goes up at 120 ms. On a 600-pixel
        // list, x runs 110, 210 and so on up to 510.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() / 6f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10 + 5 * list.getWidth() / 6f, y, 0));
        PanelFixture.waitFor(panel, () -> list.getAdapter().getCount() == 3);

        View deleteBar = panel.findViewById(R.id.panel_delete_layout);
        // The first tap only shows the delete text and removes nothing. The second tap clears
        // every notification, leaving the one other row, and hides the bar.
        deleteBar.performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.panel_delete_text).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        deleteBar.performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, deleteBar.getVisibility());
        assertEquals(0, ModuleProviders.getNotificationProvider().getPushList().size());
    }
}
