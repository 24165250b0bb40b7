/*
 * Runs a home engine and a preview engine from one service and loads another wallpaper into the
 * preview through the foreground.preview broadcast. It then tears the preview down as the system
 * does. Finally it shows and scrolls the home engine again and expects the current wallpaper
 * (red), not the previewed one (green), so preview state must not carry over into the home engine.
 */
package com.fenrovel.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.WallpaperSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Once the system's preview of another wallpaper is gone, the home engine, shown
 * again and scrolled, draws the current wallpaper on its own surface.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewEndTest {

    @Test
    public void homeDrawsCurrentAfterPreview() throws Exception {
        WallpaperSurface.install("2001", 100, 100, Color.RED, Color.RED);
        WallpaperSurface.install("2002", 100, 100, Color.GREEN, Color.GREEN);
        WallpaperSetting.setWallpaper("2001");
        FenrovelLiveWallpaper service = Robolectric.setupService(FenrovelLiveWallpaper.class);
        WallpaperSurface home = new WallpaperSurface(100, 100);
        WallpaperService.Engine homeEngine = service.onCreateEngine();
        home.show(homeEngine, false);

        WallpaperSurface preview = new WallpaperSurface(100, 100);
        WallpaperService.Engine previewEngine = service.onCreateEngine();
        preview.show(previewEngine, true);
        // Home is hidden while the preview runs, as when a preview covers it.
        homeEngine.onVisibilityChanged(false);
        ModuleProviders.getContext().sendBroadcast(new Intent("com.selrorix.foreground.preview").putExtra("preview_id", "2002"));
        shadowOf(Looper.getMainLooper()).idle();
        // The preview engine has loaded wallpaper 2002 from the broadcast.
        assertEquals(Color.GREEN, preview.bitmap.getPixel(50, 50));
        // Ends the preview in the system's order: the surface first, then the engine.
        previewEngine.onSurfaceDestroyed(preview);
        previewEngine.onDestroy();

        // Clearing the bitmap means the red checked below can only come from a new draw, not from
        // the frame drawn before the preview.
        home.bitmap.eraseColor(Color.TRANSPARENT);
        homeEngine.onVisibilityChanged(true);
        // The offset change makes the engine draw again; because the picture is one colour, the
        // centre pixel is red at any offset.
        homeEngine.onOffsetsChanged(0.5f, 0.5f, 0.25f, 0f, 0, 0);
        assertEquals(Color.RED, home.bitmap.getPixel(50, 50));
    }
}
