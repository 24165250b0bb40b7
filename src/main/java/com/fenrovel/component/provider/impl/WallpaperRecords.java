/*
 * Two id lists, local and recommended, plus per-id read and applied marks and on-device checks for
 * files and preview. EmptyProvider.getWallpaperRecords returns null.
 */
package com.fenrovel.component.provider.impl;

import java.util.List;

/**
 * The wallpapers the lock screen can page through: the user's own and the recommended ones, and
 * what the user did with each.
 */
public interface WallpaperRecords {

	List<String> getLocalIds();

	List<String> getRecommendedIds();

	void markRead(String wallpaperId);

	void markApplied(String wallpaperId);

	/**
	 * Whether the wallpaper's files are on the device.
	 */
	boolean isLoaded(String wallpaperId);

	/**
	 * Whether the wallpaper's preview picture is on the device.
	 */
	boolean isCached(String wallpaperId);
}
