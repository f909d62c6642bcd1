/*
 * Reads the system wallpaper once, in the constructor, and builds its palette synchronously, so
 * the decoding and colour analysis run on the calling thread. getColor afterwards only looks
 * swatches up, and hasPalette tells whether they came from a real image.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import android.support.v7.graphics.Palette;

import java.io.IOException;
import java.io.InputStream;

/**
 * The swatches of the wallpaper's palette (palette-v7), read from WallpaperManager's wallpaper
 * image. A swatch the wallpaper lacks, or a wallpaper this app cannot read, gives DEFAULT_COLOR.
 */
public class DynamicColorHelper {
    public static final int VIBRANT = 0;
    public static final int LIGHT_VIBRANT = 1;
    public static final int DARK_VIBRANT = 2;
    public static final int MUTED = 3;
    public static final int MUTED_LIGHT = 4;
    public static final int MUTED_DARK = 5;
    private static final int DEFAULT_COLOR = Color.GRAY;

    private final Palette palette;

    public DynamicColorHelper(Context context) {
        Bitmap wallpaper = null;
        try {
            ParcelFileDescriptor file = WallpaperManager.getInstance(context).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
            // getWallpaperFile gives null when there is no image for the system wallpaper; the
            // auto-close stream also closes the descriptor.
            if (file != null) {
                try (InputStream image = new ParcelFileDescriptor.AutoCloseInputStream(file)) {
                    wallpaper = BitmapFactory.decodeStream(image);
                }
            }
        } catch (SecurityException | IOException e) {
            // a live wallpaper, or no permission to read the image: no palette
        }
        // decodeStream gives null for an image it cannot decode, which also leaves palette null.
        palette = wallpaper == null ? null : Palette.from(wallpaper).generate();
    }

    public boolean hasPalette() {
        return palette != null;
    }

    public int getColor(int swatch) {
        if (palette == null) {
            return DEFAULT_COLOR;
        }
        // Each palette getter returns the fallback for a swatch the image lacks. For example,
        // MUTED (3) on a wallpaper with no muted swatch gives gray, and so does any number outside
        // 0 to 5.
        switch (swatch) {
            case VIBRANT: return palette.getVibrantColor(DEFAULT_COLOR);
            case LIGHT_VIBRANT: return palette.getLightVibrantColor(DEFAULT_COLOR);
            case DARK_VIBRANT: return palette.getDarkVibrantColor(DEFAULT_COLOR);
            case MUTED: return palette.getMutedColor(DEFAULT_COLOR);
            case MUTED_LIGHT: return palette.getLightMutedColor(DEFAULT_COLOR);
            case MUTED_DARK: return palette.getDarkMutedColor(DEFAULT_COLOR);
            default: return DEFAULT_COLOR;
        }
    }
}
