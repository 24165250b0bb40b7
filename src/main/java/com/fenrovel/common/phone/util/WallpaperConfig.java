/*
 * Setters fill in the settings; loadData then reads the current wallpaper from WallpaperSetting,
 * and applyData writes this package's own wallpaper id as the current one. loadData must run
 * before applyData: otherwise currentWallpaper is still null and the id is written even when a
 * wallpaper is already set.
 */
package com.fenrovel.common.phone.util;

import com.fenrovel.util.function.WallpaperSetting;

/**
 * The wallpaper-resource settings from the manifest: whether this package carries a wallpaper of
 * its own, that wallpaper's id, and the channel. A package that carries one makes it the current
 * wallpaper while none is set.
 */
final class WallpaperConfig {

    private boolean wallpaperResource;
    private int wallpaperResourceId;
    private long channelId;
    private String currentWallpaper;

    final void setWallpaperResource(boolean wallpaperResource) {
        this.wallpaperResource = wallpaperResource;
    }

    final void setWallpaperResourceId(int wallpaperResourceId) {
        this.wallpaperResourceId = wallpaperResourceId;
    }

    final void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    final long getChannelId() {
        return channelId;
    }

    final void loadData() {
        currentWallpaper = WallpaperSetting.getWallpaper();
    }

    final void applyData() {
        // An id of 0 counts as none. Example: wallpaperResource true, id 12 and nothing set, so
        // "12" is stored and kept as the current value.
        if (wallpaperResource && wallpaperResourceId != 0 && currentWallpaper == null) {
            currentWallpaper = String.valueOf(wallpaperResourceId);
            WallpaperSetting.setWallpaper(currentWallpaper);
        }
    }
}
