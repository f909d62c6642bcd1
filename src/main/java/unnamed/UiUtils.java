package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

import com.universallauncher.license.LicenseService;

/**
 * Helpers that the screens share.
 */
public class UiUtils {

    /** The key the licence service issues for this install, or null when it grants none. */
    public static String getLicenseKey(Context context) {
        return LicenseService.requestKey(context);
    }

    /** Colours the action bar with the given colour resource and shows its up button. */
    public static void setupToolbar(Activity activity, ActionBar actionBar, int colorRes) {
        actionBar.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(activity, colorRes)));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public static void applyAccentColor(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static void applyThemeColor(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static void applyToolbarColor(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static void setStatusBarColor(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static void setActivityTheme(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    // Settings screens, part 1

    // Settings screens, part 2: folders, icons, icon and text size

    /** The installed icon packs' labels, in the order of getIconPackIcons. */
    public static java.util.ArrayList<String> getIconPackLabels() {
        java.util.ArrayList<String> labels = new java.util.ArrayList<>();
        for (IconPackInfo pack : IconPackRegistry.getInstalledPacks()) {
            labels.add(pack.label.toString());
        }
        return labels;
    }

    public static java.util.ArrayList<Bitmap> getIconPackIcons() {
        java.util.ArrayList<Bitmap> icons = new java.util.ArrayList<>();
        for (IconPackInfo pack : IconPackRegistry.getInstalledPacks()) {
            icons.add(pack.icon);
        }
        return icons;
    }

    /** Whether the package is a clock app (it shows alarms), whose icon can show the time. */
    public static boolean supportsDynamicClock(Context packageContext) {
        android.content.Intent alarms = new android.content.Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS)
                .setPackage(packageContext.getPackageName());
        return !packageContext.getPackageManager().queryIntentActivities(alarms, 0).isEmpty();
    }

    public static boolean supportsDynamicClock(android.content.ComponentName component) {
        for (IconPackInfo app : IconPackRegistry.getAll()) {
            if (app.componentName.equals(component)) {
                return supportsDynamicClock(app.packageContext);
            }
        }
        return false;
    }

    /** A mutable ARGB copy of an icon, for the mask helpers to draw on and read. */
    public static Bitmap prepareIcon(Bitmap icon) {
        return icon.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** A blurred copy: shrunk by the radius, then scaled back up with filtering. */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / radius), Math.max(1, h / radius), true);
        return Bitmap.createScaledBitmap(small, w, h, true);
    }

    private static int paletteColor(Bitmap bitmap) {
        return android.support.v7.graphics.Palette.from(bitmap).generate().getDominantColor(android.graphics.Color.WHITE);
    }

    /** The dominant colour of the bitmap, darkened by the factor. */
    public static int dominantColor(Bitmap bitmap, float factor) {
        return adjustColor(paletteColor(bitmap), factor);
    }

    /** The dominant colour of the bitmap blurred with the radius. */
    public static int extractColor(Bitmap bitmap, int blurRadius) {
        return paletteColor(blur(bitmap, blurRadius));
    }

    /** The colour with its red, green and blue scaled by the factor (alpha kept). */
    public static int adjustColor(int color, float factor) {
        return android.graphics.Color.argb(color >>> 24, Math.round(((color >> 16) & 0xff) * factor),
                Math.round(((color >> 8) & 0xff) * factor), Math.round((color & 0xff) * factor));
    }

    /**
     * The icon on a background of the colour, both cut to the mask drawable's shape: the mask's
     * opaque part keeps the pixels, the rest becomes transparent.
     */
    public static Bitmap createMaskedIcon(Activity activity, Bitmap icon, int color, int maskRes) {
        int size = Math.max(icon.getWidth(), icon.getHeight());
        int inset = size / 6;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(color);
        canvas.drawBitmap(icon, null, new android.graphics.Rect(inset, inset, size - inset, size - inset),
                new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        Drawable mask = ResourceUtils.getDrawable(activity, maskRes);
        Bitmap maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        mask.setBounds(0, 0, size, size);
        mask.draw(new Canvas(maskBitmap));
        android.graphics.Paint cut = new android.graphics.Paint();
        cut.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, cut);
        return out;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // Settings screens, part 3: dock, layout, page indicator, drawer

    // Notifications

    // Gestures, voice, app shortcuts, backups

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
