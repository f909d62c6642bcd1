package android.app.wallpaper;

/**
 * Test-only stand-in for the Android 16 (API 36) class that Robolectric 4.18.1's
 * ShadowWallpaperManager names in its method signatures. The SDK 35 host jar lacks it, so without
 * this name WallpaperManager cannot even be loaded under test. Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
