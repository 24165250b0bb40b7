package com.selrorix.lockscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.RenderEngineProvider;
import com.selrorix.lockscreen.ui.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 5: a new intent with a wallpaper id switches the open lock screen to that wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSwitchTest {

    @Test
    public void newIntentSwitchesTheWallpaper() {
        ActivityController<LockScreenActivity> controller = LockScreenStarter.open("4");
        RenderEngineProvider engine = ModuleProviders.getRenderEngineProvider();
        assertTrue(engine.isEngineLoaded("4"));

        Intent next = new Intent(controller.get().getIntent()).putExtra("paper_id", "8");
        controller.newIntent(next);
        LockScreenStarter.idle(600);
        assertTrue(engine.isEngineLoaded("8"));
        assertFalse(engine.isEngineLoaded("4"));
    }
}
