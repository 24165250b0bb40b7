/*
 * Module contract for a live wallpaper: it builds the WallpaperService engine, gives its name and
 * token, takes an image path, and supplies hosts for the wallpaper and settings activities.
 */
package com.selrorix.plugin.module;

import android.os.IBinder;
import android.service.wallpaper.WallpaperService;

import panel.ActivityHost;

public interface WallpaperModule extends Module {

    public WallpaperService.Engine createEngine(WallpaperService service);

    public String getWallpaperName();

    public IBinder getWallpaperToken();
    
    public void setWallpaperPath(String value);
    
    public ActivityHost getWallpaperDelegate();

    public ActivityHost getWallpaperSettingsDelegate();

}
