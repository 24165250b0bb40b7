/*
 * Checks that moveLockScreenToBack answers false when the only running task the shadowed
 * ActivityManager reports has no top activity.
 */
package com.selrorix.lockscreen;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The provider's move-to-back: a most recent task with no top activity is not the lock screen, so
 * nothing is moved and the answer is false.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveToBackTest {

    @Test
    public void taskWithoutTopActivityIsNotTheLockScreen() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // A RunningTaskInfo made with the default constructor leaves topActivity null, and it is
        // the only task reported.
        shadowOf(am).setTasks(Collections.singletonList(new ActivityManager.RunningTaskInfo()));
        // The cast to LockScreenProvider gives access to moveLockScreenToBack.
        assertFalse(((LockScreenProvider) ModuleProviders.getLockscreenProvider()).moveLockScreenToBack());
    }
}
