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

    /** Cross-window blur exists from Android 12; the system turns it off on low-RAM devices. */
    public static final boolean blurSupported = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S;

    /** A copy of the bitmap with its opaque pixels painted in the given colour. */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    /** Rebuilds the running launcher after delayMillis, so it lays itself out from the settings again. */
    public static void reloadLauncher(Context context, int delayMillis) {
        com.android.launcher3.Launcher launcher = com.android.launcher3.Launcher.getLauncher(context);
        if (launcher != null) {
            launcher.getDragLayer().postDelayed(launcher::recreate, delayMillis);
        }
    }

    /** Tells the user that a pro feature is locked on this install. */
    public static void showFeatureUnavailable(Context context) {
        android.widget.Toast.makeText(context, com.universallauncher.universallauncher.R.string.feature_unavailable,
                android.widget.Toast.LENGTH_SHORT).show();
    }

    // Notifications

    // Gestures, voice, app shortcuts, backups

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
