/*
 * Overrides createDelegate to hand ModuleActivity the result of the wallpaper module's
 * getWallpaperSettingsDelegate; everything else is inherited.
 */
package com.fenrovel.ui.activity;

import com.selrorix.plugin.module.ModuleActivity;
import com.selrorix.plugin.module.ModuleManager;

import panel.ActivityHost;

public class WallpaperSetPreviewActivity extends ModuleActivity
{
    @Override
    public final ActivityHost createDelegate()
    {
        return ModuleManager.getWallpaperModule().getWallpaperSettingsDelegate();
    }
}
