package android.app.wallpaper;

/**
 * Robolectric 4.18's ShadowWallpaperManager names this SDK 36 class in its methods, which SDK 35's
 * android-all lacks; without a class of this name WallpaperManager cannot load in tests. Nothing
 * uses it.
 */
public final class WallpaperDescription {
}
