/*
 * Holds a current and a target offset; updatePosition moves the drawing between them for the
 * WallpaperService.Engine given to bindEngine.
 */
package com.fenrovel.component.provider.impl;

import android.service.wallpaper.WallpaperService;

/**
 * Moves the drawn wallpaper toward the home screen's scroll offset, for the engine it is bound to.
 */
public interface SurfaceRenderer {

	void setCurrentOffset(float currentOffset);

	void setTargetOffset(float targetOffset);

	void updatePosition();

	void bindEngine(WallpaperService.Engine engine);
}
