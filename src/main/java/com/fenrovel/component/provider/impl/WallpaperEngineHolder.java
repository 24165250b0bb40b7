/*
 * Exposes a WallpaperService.Engine and whether that engine is currently active.
 */
package com.fenrovel.component.provider.impl;

import android.service.wallpaper.WallpaperService;

public abstract interface WallpaperEngineHolder {
	public abstract boolean isEngineActive();

	public abstract WallpaperService.Engine getEngine();
}
