package android.app.wallpaper;

/**
 * Test-host stand-in: Robolectric's WallpaperManager shadow names this Android 16 class in its method signatures, and
 * the Android 15 runtime the tests run on lacks it, so WallpaperManager could not load at all. Nothing uses it.
 */
public final class WallpaperDescription {
}
