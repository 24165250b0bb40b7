package com.fenrovel.livewallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.RenderEngineProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 3 of the live wallpaper: a preview request with a wallpaper id, as the foreground.preview
 * broadcast or as the service's preview_id extra, loads that wallpaper in the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewTest {

    @Test
    public void previewRequestsLoadTheirWallpaper() {
        ServiceController<FenrovelLiveWallpaper> service = Robolectric.buildService(FenrovelLiveWallpaper.class).create();
        RenderEngineProvider renderEngine = ModuleProviders.getRenderEngineProvider();

        Intent broadcast = new Intent("com.selrorix.foreground.preview").putExtra("preview_id", "1001");
        ModuleProviders.getContext().sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(renderEngine.isEngineLoaded("1001"));

        service.withIntent(new Intent().putExtra("preview_id", "1002")).startCommand(0, 1);
        assertTrue(renderEngine.isEngineLoaded("1002"));
    }
}
