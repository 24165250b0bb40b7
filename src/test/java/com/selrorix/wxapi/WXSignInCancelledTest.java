/*
 * Sends two failed sign-in responses, user-cancelled and auth-denied, through the WeChat entry
 * screen with one login listener waiting. It then runs the main looper so that any late callback
 * lands before the results are counted. Both responses carry a code, so the check that no uid is
 * stored shows that a code alone never signs a user in.
 */
package com.selrorix.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fenrovel.component.perference.UserInfoPreferences;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import panel.WeixinShareManager;

@RunWith(RobolectricTestRunner.class)
public class WXSignInCancelledTest {

    /**
     * A cancelled sign-in tells the login listener it failed, a denied one does not; neither
     * saves a user, and both finish.
     */
    @Test
    public void cancelledOrDeniedSignInSavesNothingAndFinishes() {
        {
            // A thread-safe list, so the listener can add to it from any thread while the test
            // reads it.
            final List<Boolean> results = new CopyOnWriteArrayList<Boolean>();
            WeixinShareManager.getInstance().startLogin(results::add);

            for (int errCode : new int[] {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = errCode;
                // A code is present even though the response failed, so nothing downstream can be
                // skipped just for lack of a code.
                resp.code = "code-1";
                Bundle extras = new Bundle();
                resp.toBundle(extras);
                WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                        new Intent().putExtras(extras)).create().get();
                assertTrue(activity.isFinishing());
            }
            // Runs main-thread tasks queued up to two seconds of looper time ahead, so a delayed
            // listener call would already be in the list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            // Exactly one entry across both responses, and it is false.
            assertEquals(1, results.size());
            assertFalse(results.get(0));
            assertNull(UserInfoPreferences.getInstance().getUid());
            assertFalse(UserInfoPreferences.getInstance().hasLoggedIn());
        }
    }
}
