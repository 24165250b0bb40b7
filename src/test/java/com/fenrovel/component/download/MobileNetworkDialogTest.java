/*
 * Checks how the new download module acts on a mobile network for an apk: start shows the
 * mobile-data dialog instead of fetching, the dialog's negative button lets the download run to
 * the end, and losing the network afterwards brings up the no-network dialog with a single OK
 * button. nextDialog, shared with MobileGroupDialogTest, waits for the alert module to start
 * AlertActivity, builds that activity with the intent it was given, and returns the dialog it
 * shows. Finish events come on another thread, so the test polls a thread-safe list with a
 * deadline.
 */
package com.fenrovel.component.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.alert.AlertActivity;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractDownloadListener;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.tools.DownloadRequest;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.LoopbackServer;
import com.selrorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MobileNetworkDialogTest {

    /**
     * On a mobile network an apk download asks first; its resume button starts the
     * download. When the network goes away while the apk is held, the no-network dialog shows.
     */
    @Test
    public void mobileNetworkAsksFirstAndNoNetworkSaysSo() throws Exception {
        Application app = (Application) ModuleProviders.getContext();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // A connected mobile link must be active before start, because the apk type asks before
        // fetching only on such a link.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        try (LoopbackServer server = new LoopbackServer()) {
            byte[] data = LoopbackServer.pattern(40000, 7);
            server.file("/apps/mobile.apk", data);
            DownloadRequest request = new DownloadRequest();
            request.setTaskId("m1");
            request.setUrl(server.url("/apps/mobile.apk"));
            // The save path comes from the bare path and not from the URL, and the later read uses
            // the same string.
            request.setLocalPath(FileUtil.getSavePath("/apps/mobile.apk"));
            request.setDownloadType(EnumUtil.DownloadType.apk);
            DownloadTask task = ModuleProviders.getNewDownloadProvider().addTask(request);
            final List<String> events = new CopyOnWriteArrayList<String>();
            task.attachObserver(new AbstractDownloadListener() {
                @Override
                public boolean onFinish(DownloadTask t) {
                    events.add("finish");
                    return false;
                }
            });

            task.start();
            AlertDialog asked = nextDialog(app);
            assertEquals(app.getString(R.string.download_tips_gprs), shadowOf(asked).getMessage());
            // Nothing has been requested while the dialog is up, so the download really is on
            // hold.
            assertTrue(server.requests.isEmpty());
            // The negative button is the resume choice here; idling the main looper afterwards
            // runs the click's posted work before the test begins polling.
            asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The finish arrives on a download thread, so the test polls every 20 ms and fails
            // once 20 seconds have passed.
            long deadline = System.currentTimeMillis() + 20000;
            while (!events.contains("finish")) {
                assertTrue(System.currentTimeMillis() < deadline);
                Thread.sleep(20);
            }
            assertArrayEquals(data, Files.readAllBytes(Paths.get(FileUtil.getSavePath("/apps/mobile.apk"))));

            // A null active network together with the CONNECTIVITY_ACTION broadcast looks like a
            // lost connection to the module's receiver, which answers with the no-network dialog.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AlertDialog noNetwork = nextDialog(app);
            assertEquals(app.getString(R.string.notification_download_no_network_alert_message),
                    shadowOf(noNetwork).getMessage());
            // The no-network dialog carries a neutral OK button and not a resume choice.
            assertEquals(app.getString(R.string.ok),
                    noNetwork.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        }
    }

    /**
     * The dialog the alert module shows next, in the activity it starts for it.
     */
    static AlertDialog nextDialog(Application app) throws InterruptedException {
        // Polls every 20 ms, idling the main looper each time so work posted there can start the
        // activity, and fails after 20 seconds. Robolectric only records a started activity, so
        // the intent is taken and AlertActivity is built and set up by hand. The dialog it shows
        // is then read as the latest dialog.
        long deadline = System.currentTimeMillis() + 20000;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) == null) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The started intent must name AlertActivity; any other activity means the alert went
        // somewhere else.
        assertEquals(AlertActivity.class.getName(), started.getComponent().getClassName());
        // setup runs the activity through create, start and resume, which is where it shows its
        // dialog.
        Robolectric.buildActivity(AlertActivity.class, started).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
