/*
 * Drives one LockerService instance through a sequence of commands and checks each outcome. The
 * sequence is start_provider, stop_provider, a screen-off broadcast, start_provider again, and
 * finally destroy. Each command reuses the same controller with a rising startId. After each step
 * the test checks a keyguard lock's state, the stored module flag, and whether the service stopped
 * itself or started an activity.
 */
package com.selrorix.lockscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.component.perference.LockerServicePreferences;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.util.function.Function;
import com.selrorix.lockscreen.service.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * LockerService, its watchdog on, keeps the modules its commands start: start_provider starts the
 * lock screen module (keyguard off, kept for restarts); stop_provider stops it (keyguard back,
 * screen off no longer opens the lock screen) and the service, having no module left, stops
 * itself. Destroying the service stops its watchdog and the modules it started.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerServiceTest {

    @Test
    public void startAndStopProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // lock_daemon is switched on before the service is created, so the service sees it on from
        // creation.
        Function.lock_daemon.refreshFunctionStatus(true);
        KeyguardManager.KeyguardLock keyguard =
                ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");

        // First command, startId 1.
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class, command("start_provider")).create().startCommand(0, 1);
        assertFalse(shadowOf(keyguard).isEnabled());
        assertTrue(LockerServicePreferences.getInstance().isModuleEnabled(IModuleProvider.MODULE_NAME.lockscreen));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        // The same instance receives stop_provider with the next startId, as the system numbers
        // successive commands.
        service.withIntent(command("stop_provider")).startCommand(0, 2);
        // Runs what the stop posted to the main looper before the checks read the result.
        LockScreenStarter.idle(0);
        assertTrue(shadowOf(keyguard).isEnabled());
        assertFalse(LockerServicePreferences.getInstance().isModuleEnabled(IModuleProvider.MODULE_NAME.lockscreen));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // With the module stopped, a screen-off broadcast must start no activity. The looper is
        // idled first so any receiver would already have run.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockScreenStarter.idle(0);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The module is started again on the same instance, so the check after destroy shows that
        // destroying the service gives the keyguard back.
        service.withIntent(command("start_provider")).startCommand(0, 3);
        assertFalse(shadowOf(keyguard).isEnabled());
        service.destroy();
        LockScreenStarter.idle(0);
        assertTrue(shadowOf(keyguard).isEnabled());
    }

    /**
     * Builds a command addressed to LockerService for the lockscreen module. Unlike
     * LockScreenStarter, it carries no paper_id.
     */
    private static Intent command(String operation) {
        return new Intent(RuntimeEnvironment.getApplication(), LockerService.class)
                .putExtra("operation", operation).putExtra("module", "lockscreen");
    }
}
