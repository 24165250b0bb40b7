/*
 * Hides the home engine, opens WallpaperSetPreviewActivity for wallpaper 3002, leaves it with Back
 * and takes it through pause, stop and destroy. Afterwards the home engine is shown again and
 * scrolled on a cleared bitmap. The test expects it to draw the current wallpaper 3001 (red) and
 * not the previewed 3002 (green).
 */
package com.fenrovel.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.ui.activity.WallpaperSetPreviewActivity;
import com.fenrovel.util.function.WallpaperSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The set-preview screen of another wallpaper, left with Back, leaves the home
 * engine drawing the current wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetPreviewBackTest {

    @Test
    public void homeDrawsCurrentAfterBack() throws Exception {
        WallpaperSurface.install("3001", 100, 100, Color.RED, Color.RED);
        WallpaperSurface.install("3002", 100, 100, Color.GREEN, Color.GREEN);
        WallpaperSetting.setWallpaper("3001");
        FenrovelLiveWallpaper service = Robolectric.setupService(FenrovelLiveWallpaper.class);
        WallpaperSurface home = new WallpaperSurface(100, 100);
        WallpaperService.Engine homeEngine = service.onCreateEngine();
        home.show(homeEngine, false);

        // Hidden first, matching the home engine's state while another screen is in front.
        homeEngine.onVisibilityChanged(false);
        Intent intent = new Intent(ModuleProviders.getContext(), WallpaperSetPreviewActivity.class)
                .putExtra("wallpaper_id", "3002");
        ActivityController<WallpaperSetPreviewActivity> screen = Robolectric
                .buildActivity(WallpaperSetPreviewActivity.class, intent).setup();
        // Runs what the activity posted to the main looper during setup, so its preview is loaded
        // before Back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().onBackPressed();
        // Finishes the activity's lifecycle so any teardown it does has run before home is
        // checked.
        screen.pause().stop().destroy();

        // Cleared so that only a draw made after the screen is gone can turn the centre pixel red.
        home.bitmap.eraseColor(Color.TRANSPARENT);
        homeEngine.onVisibilityChanged(true);
        homeEngine.onOffsetsChanged(0.5f, 0.5f, 0.25f, 0f, 0, 0);
        assertEquals(Color.RED, home.bitmap.getPixel(50, 50));
    }
}
