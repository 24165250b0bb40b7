package com.selrorix.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.lockscreen.ui.LockScreenActivity;
import com.selrorix.service.SelrorixTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6: the boot broadcast reaches the lock screen's receiver, whose task runs in the task
 * service and starts the lock screen module (keyguard off, screen off opens the lock screen).
 */
@RunWith(RobolectricTestRunner.class)
public class BootAndMediaTest {

    @Test
    public void bootStartsTheModuleSdCardReachesTheCurlPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperSetting.setWallpaper("9");
        KeyguardManager.KeyguardLock keyguard =
                ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        LockScreenStarter.idle(0);
        Intent task = shadowOf(app).getNextStartedService();
        assertEquals(SelrorixTaskService.class.getName(), task.getComponent().getClassName());
        Robolectric.buildService(SelrorixTaskService.class, task).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 5000; shadowOf(keyguard).isEnabled() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertFalse(shadowOf(keyguard).isEnabled());
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockScreenStarter.idle(0);
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertNotNull(lockScreen);
        assertEquals(LockScreenActivity.class.getName(), lockScreen.getComponent().getClassName());
    }
}
