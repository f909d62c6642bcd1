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

    // Settings screens, part 3: dock, layout, page indicator, drawer

    // Notifications

    // Gestures, voice, app shortcuts, backups

    // Security

    /** The platform has the fingerprint API (Android 6.0 and later). */
    public static final boolean fingerprintSupported = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;

    /** The device can check a fingerprint now: the API, a sensor, the permission, an enrolled finger, a secure lock screen. */
    public static boolean isFingerprintSupported(Context context, com.android.launcher3.Launcher launcher) {
        return fingerprintSupported && FingerprintHelper.isAvailable(context);
    }

    /**
     * The one reversible encoding of stored passwords (and of their key): Base64 of the UTF-8 text.
     * null stays null.
     */
    private static final java.nio.charset.Charset UTF_8 = java.nio.charset.StandardCharsets.UTF_8;

    public static String encrypt(String text) {
        return text == null ? null : android.util.Base64.encodeToString(text.getBytes(UTF_8), android.util.Base64.NO_WRAP);
    }

    public static String decrypt(String encoded) {
        return encoded == null ? null : new String(android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP), UTF_8);
    }

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
