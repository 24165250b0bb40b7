/*
 * Calls setWallpaper on the UI provider's setter three times, changing what the shadow package
 * manager can resolve before each call, and checks which activity each call starts. First, with
 * activity checking off, the change-live-wallpaper action starts with the app's service as its
 * component and no toast is shown. Next, with checking on and only the chooser resolvable, the
 * chooser starts once and the guide toast appears. Last, with the chooser removed and only
 * ACTION_SET_WALLPAPER resolvable, that action starts.
 */
package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.WallpaperSetter;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting a wallpaper: while another live wallpaper runs, the system's live-wallpaper
 * picker opens on the app's service; where it is missing, the live-wallpaper list opens with the
 * guide toast, and only where that is missing too, the wallpaper setter.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePickerTest {

    @Test
    public void oneSystemPickerOpens() {
        Context context = ModuleProviders.getContext();
        ShadowApplication app = shadowOf((Application) context.getApplicationContext());
        WallpaperSetter setter = ModuleProviders.getUIProvider().getWallpaperSetter();

        // checkActivities is still off, so Robolectric records the start even though no activity
        // resolves it.
        setter.setWallpaper("3001", true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = app.getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(context, FenrovelLiveWallpaper.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertNull(ShadowToast.getTextOfLatestToast());

        // From now on only intents with a registered ResolveInfo can start; this is how the
        // picker's absence is simulated.
        app.checkActivities(true);
        resolvable(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        setter.setWallpaper("3002", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, app.getNextStartedActivity().getAction());
        // Only one activity started: the chooser replaces the picker rather than following it.
        assertNull(app.getNextStartedActivity());
        // The expected guide text is toast_text0 formatted with the app's wallpaper name.
        String guide = context.getString(R.string.toast_text0, context.getString(R.string.wallpaper_name));
        assertEquals(guide, ShadowToast.getTextOfLatestToast());

        // Removes the chooser entry that resolvable added, matched by its package name, so the
        // chooser no longer resolves.
        shadowOf(context.getPackageManager()).removeResolveInfosForIntent(
                new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), "com.android.wallpaper");
        resolvable(Intent.ACTION_SET_WALLPAPER);
        setter.setWallpaper("3003", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_SET_WALLPAPER, app.getNextStartedActivity().getAction());
    }

    private static void resolvable(String action) {
        // A minimal ResolveInfo; a package and an activity name are enough for the shadow package
        // manager to resolve the action.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.wallpaper";
        info.activityInfo.name = "com.android.wallpaper.Picker";
        shadowOf(ModuleProviders.getContext().getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }
}
