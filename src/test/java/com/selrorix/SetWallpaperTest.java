/*
 * Checks the set-wallpaper path from the UI provider's wallpaper setter through to the render
 * engine, the stored setting and the toast, while the system reports the app's own live wallpaper
 * as the active component.
 */
package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.WallpaperSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting a wallpaper: while the app's live wallpaper runs, setting a wallpaper by id loads
 * it in the engine, makes it the current wallpaper and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest {

    @Test
    public void settingAWallpaperWhileOursRunsLoadsIt() throws Exception {
        Context context = ModuleProviders.getContext();
        // the user has applied the app's live wallpaper in the system's picker
        shadowOf((Application) context.getApplicationContext()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // The grant comes first so that this call is allowed, and it leaves FenrovelLiveWallpaper
        // as the wallpaper the system reports.
        WallpaperManager.getInstance(context).setWallpaperComponent(new ComponentName(context, FenrovelLiveWallpaper.class));

        // The same id, 2001, is then looked for in three places.
        ModuleProviders.getUIProvider().getWallpaperSetter().setWallpaper("2001", true);

        // The three asserts read the engine, WallpaperSetting and the latest toast in turn, so a
        // failure shows which step of the path stopped.
        assertTrue(ModuleProviders.getRenderEngineProvider().isEngineLoaded("2001"));
        assertEquals("2001", WallpaperSetting.getWallpaper());
        assertEquals(context.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
    }
}
