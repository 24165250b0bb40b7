/*
 * Runs a full WeChat sign-in against two local servers on free ports: a fake WeChat web API that
 * knows one user, and the content server that binds the user to the app. Both base URLs are stored
 * in preferences before the login starts. The entry activity then receives a success response
 * carrying the registered code. Because the exchange runs over real sockets, the test polls in
 * wall-clock time while also running the main looper. It stops once the login listener reports,
 * then checks the saved uid, nickname and login flag.
 */
package com.selrorix.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.component.provider.ModuleProviders;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import contentserver.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import panel.WeixinShareManager;
import weixin.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class WXSignInTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A sign-in answer with a code is traded on WeChat's web API for a token and the user's
     * profile, bound to the app's user through the server, and the nickname and user id saved; the
     * login listener hears it succeeded.
     */
    @Test
    public void signInCodeBindsAndSavesTheUser() throws Exception {
        // Both servers are closed by try-with-resources even when an assertion fails.
        try (WebApiServer weixin = new WebApiServer(0, WeixinShareManager.getAppId(), WeixinShareManager.getAppSecret());
                ContentServer server = new ContentServer(0, folder.getRoot())) {
            Context context = ModuleProviders.getContext();
            // Both URLs are written with commit before the login starts, so the code exchange and
            // the bind read these addresses.
            context.getSharedPreferences("weixin", Context.MODE_PRIVATE).edit().putString("api_url", weixin.getBaseUrl()).commit();
            context.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("server_url", server.getBaseUrl()).commit();
            // Registers code-7 as the code that resolves to openid open-7 with this nickname and
            // avatar. The .invalid domain is reserved and never resolves.
            weixin.addUser("code-7", "open-7", "Mei", "http://images.invalid/mei.png");
            final List<Boolean> results = new CopyOnWriteArrayList<Boolean>();
            WeixinShareManager.getInstance().startLogin(results::add);

            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "code-7";
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras))
                    .create().get();
            assertTrue(activity.isFinishing());
            // Each pass sleeps 20 ms of real time so the network threads can progress, then runs
            // 200 ms of main-looper time so callbacks they post are delivered. The test fails once
            // 20 seconds pass without a result.
            long deadline = System.currentTimeMillis() + 20000;
            while (results.isEmpty()) {
                assertTrue(System.currentTimeMillis() < deadline);
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }

            assertEquals("[true]", results.toString());
            // The saved uid is the bind's answer from the content server, not WeChat's openid
            // open-7.
            assertEquals("1000", UserInfoPreferences.getInstance().getUid());
            assertEquals("Mei", UserInfoPreferences.getInstance().getString("userNickName", null));
            assertTrue(UserInfoPreferences.getInstance().hasLoggedIn());
        }
    }
}
