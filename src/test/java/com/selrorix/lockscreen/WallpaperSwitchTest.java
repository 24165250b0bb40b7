/*
 * Installs wallpapers "4", "5" and "6" as favourites and opens the lock screen with "8". New
 * intents, swipes on the curl page, and the loaded render engines are then checked against the
 * lock page's id and name. The id follows the wallpaper switched to by intent, while the name
 * follows the one paged into view. Fifty more favourites are then saved, and a switch to "99" must
 * make it the id.
 */
package com.selrorix.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovel.common.data.simple.local.ResourceData;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.RenderEngineProvider;
import com.fenrovel.component.provider.impl.PluginInfo;
import com.fenrovel.livewallpaper.WallpaperSurface;
import com.selrorix.lockscreen.ui.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A new intent with a wallpaper id switches the open lock screen to that wallpaper; a swipe
 * on the curl page pages the user's wallpapers to the next and back to the previous, and the card
 * loads the one in view. A switch to a wallpaper not among fifty owned ones makes it the current
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSwitchTest {

    @Test
    public void newIntentSwitchesSwipesPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each id gets an 8x8 red and blue wallpaper plus a favourite record. "8", which the
        // screen opens with, is neither installed nor favourited here.
        for (String id : new String[] {"4", "5", "6"}) {
            WallpaperSurface.install(id, 8, 8, Color.RED, Color.BLUE);
            favourite(id);
        }
        ActivityController<LockScreenActivity> controller = LockScreenStarter.open("8");
        RenderEngineProvider engine = ModuleProviders.getRenderEngineProvider();
        PluginInfo wallpapers = ModuleProviders.getLockscreenProvider().getLockPage();
        assertTrue(engine.isEngineLoaded("8"));

        // The new intent copies the current one and only replaces paper_id. The 600 ms idle
        // matches the one used when opening.
        controller.newIntent(new Intent(controller.get().getIntent()).putExtra("paper_id", "4"));
        LockScreenStarter.idle(600);
        assertTrue(engine.isEngineLoaded("4"));
        assertEquals("4", wallpapers.getId());

        View curl = ModuleProviders.getCurlPageProvider().getView();
        // Swiping from 0.9 to 0.1 of the width pages forward, from "4" to "5".
        swipe(curl, 0.9f, 0.1f);
        assertEquals("5", wallpapers.getName());
        assertTrue(engine.isEngineLoaded("5"));
        // Two backward swipes go from "5" to "4" and then on to "6", so paging back from "4" wraps
        // to "6". The engine for "4" is unloaded, yet the id stays "4".
        swipe(curl, 0.1f, 0.9f);
        swipe(curl, 0.1f, 0.9f);
        assertEquals("6", wallpapers.getName());
        assertTrue(engine.isEngineLoaded("6"));
        assertFalse(engine.isEngineLoaded("4"));
        assertEquals("4", wallpapers.getId());

        // Ids 10 through 59 make fifty more favourites, none of them "99".
        for (int id = 10; id < 60; id++) {
            favourite(String.valueOf(id));
        }
        controller.newIntent(new Intent(controller.get().getIntent()).putExtra("paper_id", "99"));
        // Read without a further idle after the new intent.
        assertEquals("99", wallpapers.getId());
    }

    /**
     * Saves a card record with the given id and favorite set to "1" through the card DAO.
     */
    private static void favourite(String id) {
        ResourceData card = new ResourceData();
        card.setValue("id", id);
        card.setValue("favorite", "1");
        ModuleProviders.getDatabaseProvider().getCardDao().save(card);
    }

    /**
     * Sends a down and an up 100 ms apart at mid-height, at the given fractions of the view's
     * width, with no move events between. The looper is then idled so posted paging work runs.
     */
    private static void swipe(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
        LockScreenStarter.idle(0);
    }
}
