/*
 * Creates the service with one preview engine and requests two wallpapers in turn. Wallpaper 1001
 * comes through the foreground.preview broadcast, and 1002 through a start command carrying a
 * preview_id extra. The test checks that the centre pixel turns red and then green.
 */
package com.fenrovel.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.fenrovel.component.provider.ModuleProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A preview request with a wallpaper id, as the foreground.preview
 * broadcast or as the service's preview_id extra, loads that wallpaper in the engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPreviewTest {

    @Test
    public void previewRequestsLoadTheirWallpaper() throws Exception {
        WallpaperSurface.install("1001", 100, 100, Color.RED, Color.RED);
        WallpaperSurface.install("1002", 100, 100, Color.GREEN, Color.GREEN);
        // The controller is kept so that a start command with an intent can be sent to the same
        // service later.
        ServiceController<FenrovelLiveWallpaper> service = Robolectric.buildService(FenrovelLiveWallpaper.class).create();
        WallpaperSurface surface = new WallpaperSurface(100, 100);
        surface.show(service.get().onCreateEngine(), true);

        ModuleProviders.getContext().sendBroadcast(new Intent("com.selrorix.foreground.preview").putExtra("preview_id", "1001"));
        // The broadcast is handled on the main looper; idling runs the load before the pixel
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, surface.bitmap.getPixel(50, 50));

        // No idle follows, so the test expects the start command to redraw before it returns.
        service.withIntent(new Intent().putExtra("preview_id", "1002")).startCommand(0, 1);
        assertEquals(Color.GREEN, surface.bitmap.getPixel(50, 50));
    }
}
