/*
 * Overrides createDelegate to hand ModuleActivity the result of the wallpaper module's
 * getWallpaperDelegate; everything else is inherited.
 */
package com.fenrovel.ui.activity;

import com.selrorix.plugin.module.ModuleActivity;
import com.selrorix.plugin.module.ModuleManager;

import panel.ActivityHost;

public class ShowChooseWallpaperActivity extends ModuleActivity
{
    @Override
    public final ActivityHost createDelegate()
    {
        return ModuleManager.getWallpaperModule().getWallpaperDelegate();
    }
}
