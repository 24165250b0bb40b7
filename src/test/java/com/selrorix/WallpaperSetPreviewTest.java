/*
 * Starts WallpaperSetPreviewActivity with a wallpaper id extra and runs the main looper, then
 * checks the first card in the preview layout and presses the set button. The current-wallpaper
 * setting is read before and after the click.
 */
package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.livewallpaper.util.WallpaperSetCardContainer;
import com.fenrovel.ui.activity.WallpaperSetPreviewActivity;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.wallpaper.render.engine.SelrorixSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Setting a wallpaper: the set-preview screen shows the card view of the wallpaper it was
 * given; its button makes that wallpaper the current one and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSetPreviewTest {

    @Test
    public void previewShowsTheCardAndItsButtonSetsTheWallpaper() {
        Intent intent = new Intent(ModuleProviders.getContext(), WallpaperSetPreviewActivity.class)
                .putExtra("wallpaper_id", "5001");
        // setup runs create, start, postCreate, resume and visible, so the views exist before the
        // lookups below.
        Activity activity = Robolectric.buildActivity(WallpaperSetPreviewActivity.class, intent).setup().get();
        // Idling the main looper runs any work posted during setup before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup preview = (ViewGroup) activity.findViewById(R.id.wallpaper_set_preview_relativelayout);
        // The card container is taken as the layout's first child and the surface view as the
        // container's first child; if that order changes, the cast or the assert below fails.
        WallpaperSetCardContainer container = (WallpaperSetCardContainer) preview.getChildAt(0);
        assertTrue(container.getChildAt(0) instanceof SelrorixSurfaceView);
        assertTrue(ModuleProviders.getRenderEngineProvider().isEngineLoaded("5001"));
        // A null value shows that the preview loads the engine without changing the current
        // wallpaper; only the click below sets it.
        assertNull(WallpaperSetting.getWallpaper());

        activity.findViewById(R.id.wallpaper_set_preview_textview).performClick();
        assertEquals("5001", WallpaperSetting.getWallpaper());
        // The screen closes after the click.
        assertTrue(activity.isFinishing());
    }
}
