/*
 * Checks that a new engine draws the default picture when no wallpaper has been set, and draws the
 * installed picture once WallpaperSetting names it as current.
 */
package com.fenrovel.livewallpaper;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import com.fenrovel.util.function.WallpaperSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The service's engine draws the current wallpaper's picture onto its
 * surface when it is shown; with no current wallpaper, the default picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperDrawTest {

    @Test
    public void engineDrawsTheCurrentWallpaper() throws Exception {
        FenrovelLiveWallpaper service = Robolectric.setupService(FenrovelLiveWallpaper.class);
        WallpaperSurface surface = new WallpaperSurface(200, 100);
        surface.show(service.onCreateEngine(), false);
        // Centre pixel of the 200x100 surface; with nothing set, the test expects this fixed
        // colour from the default picture.
        assertEquals(Color.rgb(0x3F, 0x6F, 0xB5), surface.bitmap.getPixel(100, 50));

        // An all-red picture the size of the surface, so the centre pixel is red whatever the
        // scaling.
        WallpaperSurface.install("4000", 200, 100, Color.RED, Color.RED);
        WallpaperSetting.setWallpaper("4000");
        // A fresh engine is created after setWallpaper, so it starts with the new current
        // wallpaper.
        WallpaperService.Engine engine = service.onCreateEngine();
        surface.show(engine, false);
        assertEquals(Color.RED, surface.bitmap.getPixel(100, 50));
    }
}
