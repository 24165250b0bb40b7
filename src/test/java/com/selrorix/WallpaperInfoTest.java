/*
 * Registers one launchable theme app with Robolectric's package manager, then opens
 * WallpaperInfoActivity twice: first while that launcher resolves, then after it has been removed.
 * Each time the test checks the started intent, the toast and whether the activity is finishing.
 * The product name, written by reflection into the status provider, fixes which package the
 * activity is expected to look for.
 */
package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.ui.activity.WallpaperInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Setting a wallpaper: the wallpaper-info screen opens the theme app the product names, or
 * says so when that app is missing; either way it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperInfoTest {

    @Test
    public void infoScreenOpensTheThemeApp() {
        // a vivo build, whose theme app is com.bbk.theme
        ReflectionHelpers.setField(ModuleProviders.getStatusProvider(), "productName", "android-vivo-wallpaper");
        Application application = (Application) ModuleProviders.getContext().getApplicationContext();
        ShadowApplication app = shadowOf(application);
        // With checkActivities(true), startActivity throws when no activity resolves the intent;
        // this is what drives the second, missing-app case.
        app.checkActivities(true);
        // The registered intent has action MAIN, category LAUNCHER and the package set, and the
        // same intent object is used to remove the registration later.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.bbk.theme");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.bbk.theme";
        info.activityInfo.name = "com.bbk.theme.Main";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(launcher, info);

        Activity activity = Robolectric.buildActivity(WallpaperInfoActivity.class).create().get();
        // getNextStartedActivity removes the intent from the queue as it reads it, so each started
        // intent is checked only once.
        assertEquals("com.bbk.theme", app.getNextStartedActivity().getPackage());
        assertEquals(application.getString(R.string.theme_to_active_guide), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // After the removal, the same launcher lookup finds nothing for the second activity.
        shadowOf(application.getPackageManager()).removeResolveInfosForIntent(launcher, "com.bbk.theme");
        activity = Robolectric.buildActivity(WallpaperInfoActivity.class).create().get();
        // The second run starts no activity; its toast text differs from the first run's, which
        // tells the two branches apart.
        assertEquals(application.getString(R.string.no_open_activity_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
