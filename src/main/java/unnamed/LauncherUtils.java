package unnamed;

import android.app.Activity;
import android.support.v7.app.ActionBar;

/**
 * The shared helpers under the names the alvidex screens use; the logic is UiUtils'.
 */
public class LauncherUtils extends UiUtils {

    public static void setupActionBar(Activity activity, ActionBar actionBar) {
        setupToolbar(activity, actionBar, com.universallauncher.universallauncher.R.color.colorAccent);
    }

    public static void setUpActionBar(Activity activity, ActionBar actionBar) {
        setupActionBar(activity, actionBar);
    }

    // Settings screens

    public static void showInfo(android.content.Context context) {
        showProjectInfo(context);
    }

    public static void showLicenses(android.content.Context context) {
        showLicense(context);
    }

    public static boolean isGoogleNowAvailable(android.content.Context context) {
        return isCompanionInstalled(context);
    }

    public static boolean isFastFinderAvailable(android.content.Context context) {
        return isFastFinderInstalled(context);
    }

    public static float getGlanceVersion(android.content.Context context) {
        return getFlickAGlanceVersion(context);
    }

    public static void promptCompanionUpdate(android.content.Context context, double newest, String url) {
        showCompanionUpdate(context, newest, url);
    }

    public static void promptGlanceUpdate(android.content.Context context, double newest, String url) {
        showFlickAGlanceUpdate(context, newest, url);
    }

    public static void onCompanionUpToDate(android.content.Context context) {
        openCompanion(context);
    }

    public static void onGlanceUpToDate(android.content.Context context) {
        openFlickAGlance(context);
    }

    // Settings screens: folders, icons, icon and text size

    public static android.graphics.Bitmap applyMask(Activity activity, android.graphics.Bitmap icon, int color, int maskRes) {
        return createMaskedIcon(activity, icon, color, maskRes);
    }

    // Settings screens: dock, layout, page indicator, drawer

    public static void reload(android.content.Context context, int delayMillis) {
        reloadLauncher(context, delayMillis);
    }

    // Notifications

    public static String getAlwaysOnText(android.content.Context context) {
        return AppPreferences.getAlwaysOnText(context);
    }

    public static void setAlwaysOnText(android.content.Context context, String text) {
        AppPreferences.setAlwaysOnText(context, text);
    }

    public static boolean isNightModeEnabled(android.content.Context context) {
        return AppPreferences.isNightModeEnabled(context);
    }

    public static android.graphics.Bitmap drawDotWithAlignment(android.content.Context context, android.graphics.Bitmap icon, String alignment) {
        return createAlignmentPreview(context, icon, alignment);
    }

    public static android.graphics.Bitmap drawDotWithSize(android.content.Context context, android.graphics.Bitmap icon, int size) {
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

    public static void showProDialog(android.content.Context context) {
        showUnavailableMessage(context);
    }

    public static void prepareSleepAction(android.content.Context context) {
        sleepDevice(context);
    }

    public static void showFastFinderDialog(android.content.Context context) {
        showFastFinderMissing(context);
    }
}
