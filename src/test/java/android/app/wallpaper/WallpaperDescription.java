package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type, which the
 * SDK 35 android-all jar lacks, so WallpaperManager cannot load under the tests without it.
 * Nothing uses it on SDK 35.
 */
public final class WallpaperDescription {
}
