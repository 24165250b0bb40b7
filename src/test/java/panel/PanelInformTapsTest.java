/*
 * Taps two informs back to back on the page that PanelInformsTest.informs opens, and checks that
 * exactly those two leave the list.
 */
package panel;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.fenrovel.common.data.simple.local.NotificationData;
import com.selrorix.MainProcessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Two informs tapped within a second both go, and no other. (A class
 * of its own, as the lock screen's panel stays for the rest of a class's run.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainProcessApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelInformTapsTest {

    @Test
    public void twoQuickTapsRemoveTheTappedInforms() throws Exception {
        try (PanelServer server = new PanelServer()) {
            final ListView list = PanelInformsTest.informs(server);
            // Both clicks happen before the list shows either removal, so position 2 still holds
            // 102. Of the five rows, the row at 0, 103 and 104 stay, which gives a count of three.
            list.performItemClick(list.getChildAt(1), 1, 1);
            list.performItemClick(list.getChildAt(2), 2, 2);
            PanelFixture.waitFor(list, () -> list.getAdapter().getCount() == 3);
            assertEquals("103", ((NotificationData) list.getAdapter().getItem(1)).getId());
            assertEquals("104", ((NotificationData) list.getAdapter().getItem(2)).getId());
        }
    }
}
