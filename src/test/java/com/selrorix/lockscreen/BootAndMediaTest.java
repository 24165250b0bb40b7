/*
 * Follows a boot from broadcast to opened activity by hand. Each broadcast is followed by
 * LockScreenStarter.idle(0). The queued service intent is run through a SelrorixTaskService built
 * here, and the test polls for the activity that service starts. It then saves two favorite cards,
 * switches the external storage state with the matching broadcasts, and reads the count and id
 * from one lock page PluginInfo after each switch.
 */
package com.selrorix.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.fenrovel.common.data.simple.local.ResourceData;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.PluginInfo;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.lockscreen.ui.LockScreenActivity;
import com.selrorix.service.SelrorixTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The boot broadcast reaches the lock screen's receiver, whose task runs in the task
 * service and starts the lock screen module, which opens the lock screen on the current wallpaper
 * (keyguard off; screen off opens it again). The SD card coming and going reaches the curl page:
 * its wallpaper list holds the user's wallpapers while the card is there, the current one only
 * when it is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class BootAndMediaTest {

    @Test
    public void bootStartsTheModuleSdCardReachesTheCurlPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Setting 9 first lets the paper_id extra of the opened activity be checked against it.
        WallpaperSetting.setWallpaper("9");
        // The lock is created beforehand so that its shadow can be read once boot has been
        // handled.
        KeyguardManager.KeyguardLock keyguard =
                ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        LockScreenStarter.idle(0);
        Intent task = shadowOf(app).getNextStartedService();
        assertEquals(SelrorixTaskService.class.getName(), task.getComponent().getClassName());
        // Robolectric only records startService, so the queued intent is run here by building the
        // service and calling onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(SelrorixTaskService.class, task).create().startCommand(0, 1);
        Intent opened = null;
        // Polls every 10 ms for up to 5 seconds; if nothing starts, opened stays null and the next
        // line throws NullPointerException.
        for (long end = System.currentTimeMillis() + 5000; opened == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LockScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9", opened.getStringExtra("paper_id"));
        assertFalse(shadowOf(keyguard).isEnabled());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockScreenStarter.idle(0);
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertNotNull(lockScreen);
        assertEquals(LockScreenActivity.class.getName(), lockScreen.getComponent().getClassName());

        // Two favorite cards, 9 and 10; card 9 is also the current wallpaper.
        for (String id : new String[] {"9", "10"}) {
            ResourceData card = new ResourceData();
            card.setValue("id", id);
            card.setValue("favorite", "1");
            ModuleProviders.getDatabaseProvider().getCardDao().save(card);
        }
        // The page object is taken once and read after each broadcast, so its count has to change
        // in place.
        PluginInfo wallpapers = ModuleProviders.getLockscreenProvider().getLockPage();
        // The storage state is set before each broadcast, so code that reads Environment while the
        // broadcast is handled sees the new state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric gives manifest receivers their actions only, so the broadcast goes without
        // the card's file: data the system adds.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        LockScreenStarter.idle(0);
        // Card mounted: both favorites are listed, so the count is 2.
        assertEquals(2, wallpapers.getCount());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED));
        LockScreenStarter.idle(0);
        // Card removed: only the current wallpaper, 9, is left, so the count is 1.
        assertEquals(1, wallpapers.getCount());
        assertEquals("9", wallpapers.getId());
    }
}
