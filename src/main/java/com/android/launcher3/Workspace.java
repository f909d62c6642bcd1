package com.android.launcher3;

import android.content.Context;

import unnamed.AppPreferences;

/**
 * The workspace's feature gates. Every pro gate answers from the stored licence key.
 */
public class Workspace {

    public static boolean isProUnlocked(Context context) {
        return AppPreferences.isPro(context);
    }

    public static boolean isProVersion(Context context) {
        return AppPreferences.isPro(context);
    }

    public static boolean isFeatureUnlocked(Context context) {
        return AppPreferences.isPro(context);
    }

    public static boolean isAdvancedFeatureEnabled(Context context) {
        return AppPreferences.isPro(context);
    }

    /** Folder background shapes are a pro feature (the alvidex screen asks isAdvancedFeatureEnabled). */
    public static boolean supportsFolderBackgroundShape(Context context) {
        return isAdvancedFeatureEnabled(context);
    }

    /** Dynamic colours come from the wallpaper's palette, so they need a wallpaper image this app can read. */
    public static boolean isDynamicColorSupported(Context context) {
        return new unnamed.DynamicColorHelper(context).hasPalette();
    }

    /** Whether the launcher's notification listener has access (as the notification screen last read it). */
    public static boolean isNotificationAccessEnabled(Context context) {
        return AppPreferences.isNotificationAccessGranted(context);
    }

    /** The launcher draws notification dots on its icons once its listener has access. */
    public static boolean supportsNotificationDots(Context context) {
        return isNotificationAccessEnabled(context);
    }

    /** Whether the system runs an accessibility service of this app (the user turns it on). */
    public static boolean isAccessibilityServiceRunning(Context context) {
        String services = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && (":" + services).contains(":" + context.getPackageName() + "/");
    }

    /** Hidden apps may be shown in the drawer: the switch "pref_showHideAppOnDrawer" (on by default). */
    public static boolean canShowHiddenApps(Context context) {
        return AppPreferences.getPrefs(context).getBoolean("pref_showHideAppOnDrawer", true);
    }
}
