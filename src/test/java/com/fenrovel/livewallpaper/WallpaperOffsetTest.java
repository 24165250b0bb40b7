/*
 * Installs a 600x400 picture, red on its left half and green on its right, and shows it on a
 * 300x200 surface. It checks that the home engine shifts the picture with the x offset, while a
 * preview engine keeps it centred whatever offset it is given.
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
 * Scrolling the home screen moves the picture with the x offset; in a
 * preview the picture stays centred.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperOffsetTest {

    @Test
    public void pictureFollowsTheOffsetExceptInPreview() throws Exception {
        WallpaperSurface.install("4001", 600, 400, Color.RED, Color.GREEN);
        WallpaperSetting.setWallpaper("4001");
        FenrovelLiveWallpaper service = Robolectric.setupService(FenrovelLiveWallpaper.class);
        WallpaperService.Engine home = service.onCreateEngine();
        WallpaperSurface surface = new WallpaperSurface(300, 200);
        surface.show(home, false);

        // With x offset 0 the test expects the picture's left half to reach even x 290, near the
        // right edge.
        home.onOffsetsChanged(0f, 0f, 0.5f, 0f, 0, 0);
        assertEquals(Color.RED, surface.bitmap.getPixel(290, 100));
        // At x offset 1 the right half is in view, so x 10, near the left edge, is green.
        home.onOffsetsChanged(1f, 0f, 0.5f, 0f, -300, 0);
        assertEquals(Color.GREEN, surface.bitmap.getPixel(10, 100));

        WallpaperService.Engine preview = service.onCreateEngine();
        surface.show(preview, true);
        // The same offsets as the last home step, but the preview ignores them: red on the left,
        // green on the right.
        preview.onOffsetsChanged(1f, 0f, 0.5f, 0f, -300, 0);
        assertEquals(Color.RED, surface.bitmap.getPixel(10, 100));
        assertEquals(Color.GREEN, surface.bitmap.getPixel(290, 100));
    }
}
