package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;

import com.universallauncher.universallauncher.R;

/**
 * The shared helpers under the names the alvidex screens use; the logic is UiUtils'.
 */
public class LauncherUtils extends UiUtils {

    public static void setupActionBar(Activity activity, ActionBar actionBar) {
        setupToolbar(activity, actionBar, R.color.colorAccent);
    }

    public static void setUpActionBar(Activity activity, ActionBar actionBar) {
        setupActionBar(activity, actionBar);
    }

    // Settings screens

    public static void showInfo(Context context) {
        showProjectInfo(context);
    }

    public static void showLicenses(Context context) {
        showLicense(context);
    }

    public static boolean isGoogleNowAvailable(Context context) {
        return isCompanionInstalled(context);
    }

    public static boolean isFastFinderAvailable(Context context) {
        return isFastFinderInstalled(context);
    }

    public static float getGlanceVersion(Context context) {
        return getFlickAGlanceVersion(context);
    }

    public static void promptCompanionUpdate(Context context, double newest, String url) {
        showCompanionUpdate(context, newest, url);
    }

    public static void promptGlanceUpdate(Context context, double newest, String url) {
        showFlickAGlanceUpdate(context, newest, url);
    }

    public static void onCompanionUpToDate(Context context) {
        openCompanion(context);
    }

    public static void onGlanceUpToDate(Context context) {
        openFlickAGlance(context);
    }

    // Settings screens: folders, icons, icon and text size

    public static Bitmap applyMask(Activity activity, Bitmap icon, int color, int maskRes) {
        return createMaskedIcon(activity, icon, color, maskRes);
    }

    // Settings screens: dock, layout, page indicator, drawer

    public static void reload(Context context, int delayMillis) {
        reloadLauncher(context, delayMillis);
    }

    // Notifications

    public static String getAlwaysOnText(Context context) {
        return AppPreferences.getAlwaysOnText(context);
    }

    public static void setAlwaysOnText(Context context, String text) {
        AppPreferences.setAlwaysOnText(context, text);
    }

    public static boolean isNightModeEnabled(Context context) {
        return AppPreferences.isNightModeEnabled(context);
    }

    public static Bitmap drawDotWithAlignment(Context context, Bitmap icon, String alignment) {
        return createAlignmentPreview(context, icon, alignment);
    }

    public static Bitmap drawDotWithSize(Context context, Bitmap icon, int size) {
        return createSizePreview(context, icon, size);
    }

    // Gestures, voice, app shortcuts, backups

    /** The gesture waiting for the shortcut picker's result (request 10000). */
    public static String pendingGestureKey;

    // Security

    public static String encodePassword(String password) {
        return hashPassword(password);
    }

    // Pro settings

    public static final boolean fingerprintApiSupported = fingerprintSupported;

    public static void showProDialog(Context context) {
        showUnavailableMessage(context);
    }

    public static void prepareSleepAction(Context context) {
        sleepDevice(context);
    }

    public static void showFastFinderDialog(Context context) {
        showFastFinderMissing(context);
    }
}
