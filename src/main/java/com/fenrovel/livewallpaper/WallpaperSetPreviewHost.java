/*
 * Hosts the set-preview screen. It puts a WallpaperSetPreviewFragment into the layout's container
 * and passes it the wallpaper id from the starting intent. When the screen is destroyed, it
 * restarts the render engine on the current wallpaper.
 */
package com.fenrovel.livewallpaper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.RenderEngineProvider;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.R;
import com.selrorix.plugin.module.abs.ActivityModuleBase;

/**
 * The set-preview screen's host: it shows a WallpaperSetPreviewFragment for the wallpaper whose id
 * the activity was started with (extra "wallpaper_id").
 */
public final class WallpaperSetPreviewHost extends ActivityModuleBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity must be a FragmentActivity for this cast and for the support fragment
        // manager.
        FragmentActivity activity = (FragmentActivity) getActivity();
        activity.setContentView(R.layout.layout_wallpaper_set_preview_activity);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // A missing extra passes a null id on to the fragment.
            bundle.putString("wallpaper_id", activity.getIntent().getStringExtra("wallpaper_id"));
            WallpaperSetPreviewFragment fragment = new WallpaperSetPreviewFragment();
            fragment.setBundle(bundle);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.wallpaper_set_preview_activity_container, fragment).commit();
        }
    }

    /**
     * The preview's card view is gone: the render engine gets the wallpaper's surface back and
     * shows the current wallpaper, the previewed one only when it was set.
     */
    @Override
    public void onDestroy() {
        RenderEngineProvider engine = ModuleProviders.getRenderEngineProvider();
        // stopEngine clears the loaded flag. Without it, setEngineOptions with reload false would
        // skip loading whenever the engine still had the current id. The new engine takes the
        // surface the render engine kept.
        engine.stopEngine();
        engine.setEngineOptions(WallpaperSetting.getWallpaper(), false, false);
    }
}
