package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which Android 15's classes lack, so WallpaperManager would not load at SDK 35 without it.
 */
public final class WallpaperDescription {
}
