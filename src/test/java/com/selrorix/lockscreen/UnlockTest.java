/*
 * Opens the lock screen with paper id "3" and finds an entry view inside setting_container. A
 * homekey close-system-dialogs broadcast must hide that entry. Volume-down and back are then
 * pressed one after the other, released in between, which must start nothing. Finally both are
 * held down together, and the test polls in real time until home is started and unlock_times reads
 * 1.
 */
package com.selrorix.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.component.provider.IUserProvider;
import com.selrorix.R;
import com.selrorix.lockscreen.ui.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The home key reaches the lock screen page; volume-down held with back, with forced
 * unlock on, takes the lock screen away (home comes up, no other task being there) and counts
 * the unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @Test
    public void homeKeyAndForcedUnlock() throws InterruptedException {
        LockScreenActivity activity = LockScreenStarter.open("3").get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The entry is the first child of the first child of setting_container, and it starts out
        // visible.
        View entry = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.setting_container)).getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, entry.getVisibility());

        // Sent from the activity as a close-system-dialogs broadcast with reason "homekey".
        // idle(0) then lets the receiver run before the visibility check.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        LockScreenStarter.idle(0);
        assertEquals(View.GONE, entry.getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Thread.sleep waits in real time, not looper time, giving any handling off the main
        // looper a chance to start an activity.
        Thread.sleep(300);
        assertNull("a key at a time unlocks nothing", app.getNextStartedActivity());

        // Both keys are down at once, with no key up between them.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        String key = IUserProvider.UserEvent.unlock_times.name();
        Intent home = null;
        // Polls every 20 ms for up to 5 s until a started activity and a nonzero unlock count have
        // both appeared. The intent is kept once seen, because getNextStartedActivity removes it
        // from the shadow's queue.
        long deadline = System.currentTimeMillis() + 5000;
        while ((home == null || UserInfoPreferences.getInstance().getInt(key, 0) == 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            if (home == null) {
                home = app.getNextStartedActivity();
            }
        }
        assertNotNull(home);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Exactly one unlock is counted, so the earlier one-at-a-time presses counted none.
        assertEquals(1, UserInfoPreferences.getInstance().getInt(key, 0));
    }
}
