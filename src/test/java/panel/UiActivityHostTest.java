/*
 * Checks which page the UI module's createUiActivity gives. An ACTION_VIEW intent on an https link
 * gets a WebAdPage, and an intent carrying only the action
 * com.selrorix.intent.action.AdWebActivity gets null.
 */
package panel;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.selrorix.cashslide.util.WebAdPage;
import com.selrorix.plugin.module.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The UI module gives the web page's host for a web intent, and none for the
 * cash-slide actions.
 */
@RunWith(RobolectricTestRunner.class)
public class UiActivityHostTest {

    @Test
    public void webIntentGetsTheWebPage() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/offer"));
        assertTrue(ModuleManager.getUiModule().createUiActivity(web) instanceof WebAdPage);
        assertNull(ModuleManager.getUiModule().createUiActivity(new Intent("com.selrorix.intent.action.AdWebActivity")));
    }
}
