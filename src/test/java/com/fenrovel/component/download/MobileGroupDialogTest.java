/*
 * Checks that an apk group in the segment module, started while the active network is a connected
 * mobile link, shows the mobile-data tip in the alert activity before fetching anything. The group
 * is added through the manager registered under "download" and started at once, and
 * MobileNetworkDialogTest.nextDialog waits for the alert activity and builds it. An empty server
 * request log shows that no byte was asked for while the question was open.
 */
package com.fenrovel.component.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.tools.DownloadFileInfo;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.LoopbackServer;
import com.selrorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import panel.DownloadItem;

/**
 * An apk group of the segment module started on a mobile link asks before it
 * fetches anything. A class of its own, as the modules and their alert activity outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileGroupDialogTest {

    @Test
    public void apkGroupOnMobileAsksFirst() throws Exception {
        // The context is cast to Application because nextDialog reads the started activities from
        // the application's shadow.
        Application app = (Application) ModuleProviders.getContext();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // A connected TYPE_MOBILE network is what this case depends on; NewDownloadTest sets wifi
        // and its apk download runs straight away.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        try (LoopbackServer server = new LoopbackServer()) {
            server.file("/seg/app.apk", LoopbackServer.pattern(40000, 3));
            DownloadItem item = new DownloadItem();
            item.setPath(server.url("/seg/app.apk"));
            DownloadFileInfo file = new DownloadFileInfo();
            file.setFileData(item);
            DownloadTaskManager manager = (DownloadTaskManager) ModuleProviders.getModuleProviderByName("download");
            // No listeners are passed, since only the dialog and the server log are checked; start
            // is chained so the group runs as soon as it exists.
            manager.addGroup("apk", EnumUtil.DownloadType.apk, EnumUtil.DownloadPriority.middle,
                    null, null, null, Collections.singletonList(file)).start();

            assertEquals(app.getString(R.string.download_tips_gprs),
                    shadowOf(MobileNetworkDialogTest.nextDialog(app)).getMessage());
            // The request log is still empty once the dialog shows, so the group waits for an
            // answer before any fetch.
            assertTrue(server.requests.isEmpty());
        }
    }
}
