package android.app.wallpaper;

/**
 * Test-only: Robolectric's WallpaperManager shadow names this Android 16 class, which the SDK 35
 * android-all jar lacks; without it WallpaperManager cannot load under the tests.
 */
public final class WallpaperDescription {
}
