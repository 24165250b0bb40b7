/*
 * Creates a SelrorixTaskService and a plain SelrorixRootActivity, then follows the suspension
 * provider through their lifecycles. The activity counts as current only while resumed. With the
 * activity gone, the process survives while the task service runs, and it also survives while
 * keep-alive is on. After keep-alive is turned off, suicide() kills the process, which
 * ShadowProcess records for this pid.
 */
package com.selrorix.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.SuspensionProvider;
import com.fenrovel.planting.utils.SelrorixRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;

/**
 * The process manager knows the resumed activity, and ends the process once the app's last
 * activity and service are gone, unless it is kept alive.
 */
@RunWith(RobolectricTestRunner.class)
public class SuicideManagerTest {

    /**
     * Adds nothing to SelrorixRootActivity, so only the base class reports to the manager. It is
     * public and static so Robolectric can create it.
     */
    public static class PlainActivity extends SelrorixRootActivity {
    }

    @Test
    public void currentActivityWhileResumedAndProcessEndsWhenNothingIsLeft() {
        SuspensionProvider manager = ModuleProviders.getSuicideManagerProvider();
        // The service is created but never given a command. It counts as running until destroyed.
        ServiceController<SelrorixTaskService> service = Robolectric.buildService(SelrorixTaskService.class).create();
        ActivityController<PlainActivity> activity = Robolectric.buildActivity(PlainActivity.class).setup();
        assertSame(activity.get(), manager.getSuspensionActivity());

        // Pause and stop are enough to clear the current activity.
        activity.pause().stop();
        assertNull(manager.getSuspensionActivity());
        activity.destroy();
        assertNull(manager.getSuspensionActivity());
        // the task service still runs
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // With keep-alive on, destroying the last service must leave the process alive.
        manager.setKeepAlive(true);
        service.destroy();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        manager.setKeepAlive(false);
        // suicide() is called directly once keep-alive is off.
        manager.suicide();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
