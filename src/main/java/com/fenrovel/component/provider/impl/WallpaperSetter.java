/*
 * Both setters take a wallpaper id string, and setWallpaper also takes a save flag.
 * EmptyProvider.getWallpaperSetter returns null instead of a setter.
 */
package com.fenrovel.component.provider.impl;

/**
 * Sets a wallpaper by id, as the theme or as the wallpaper only; showLiveWallpaperPicker opens the
 * system's live-wallpaper picker.
 */
public abstract interface WallpaperSetter {
	public abstract void setWallpaper(String wallpaperId, boolean save);

	public abstract void setOnlyWallpaper(String wallpaperId);

	public abstract void showLiveWallpaperPicker();
}
