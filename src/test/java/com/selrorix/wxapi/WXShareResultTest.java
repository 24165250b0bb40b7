/*
 * Drives a share from the lock screen through the WeChat entry screen, then checks that the usage
 * event it records is sent exactly once. The order matters: the wallpaper id is set, the share is
 * made, a success response is delivered, and the statistics provider is then pointed first at an
 * address where nothing listens and then at a live server. The failed send must leave the event
 * queued so the later send can deliver it. A second send must not deliver it again.
 */
package com.selrorix.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.WallpaperSetting;
import com.tencent.mm.sdk.modelbase.BaseResp;

import contentserver.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXShareResultTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The answer to a share from the lock screen is recorded with its result, and the screen
     * finishes. The usage record keeps the event until the server takes it, and sends it once.
     */
    @Test
    public void shareAnswerIsRecordedWithItsResult() throws Exception {
        // The id set here is the one the expected event string carries as id=5001.
        WallpaperSetting.setWallpaper("5001");
        assertTrue(ModuleProviders.getShareProvider().shareContent("{}", "lockscreen", "a wallpaper"));

        BaseResp resp = new BaseResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        // toBundle writes the response into the extras in the form the entry activity reads from
        // its starting intent.
        resp.toBundle(extras);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras))
                .create().get();
        assertTrue(activity.isFinishing());

        String shared = "lockscreen_share_result id=5001 ua_action=success";
        // Port 0 lets the system pick a free port. Starting this server and closing it at once
        // leaves a base URL where nothing listens, so the send below must report false and keep
        // the event.
        ContentServer away = new ContentServer(0, folder.getRoot());
        setServer(away.getBaseUrl());
        away.close();
        assertFalse(ModuleProviders.getStatisticsProvider().sendUAData());
        try (ContentServer server = new ContentServer(0, folder.getRoot())) {
            setServer(server.getBaseUrl());
            assertTrue(ModuleProviders.getStatisticsProvider().sendUAData());
            assertTrue(server.uaEvents.toString(), server.uaEvents.contains(shared));
            // This second send still reports true. The count of exactly one below shows the event
            // was not sent again.
            assertTrue(ModuleProviders.getStatisticsProvider().sendUAData());
            assertEquals(1, server.uaEvents.stream().filter(shared::equals).count());
        }
    }

    /**
     * commit writes synchronously, so the URL is stored before the next sendUAData call reads it.
     */
    private static void setServer(String url) {
        ModuleProviders.getContext().getSharedPreferences("server", Context.MODE_PRIVATE).edit()
                .putString("server_url", url).commit();
    }
}
