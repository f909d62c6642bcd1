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

    // Settings screens, part 1

    // Settings screens, part 2: folders, icons, icon and text size

    // Settings screens, part 3: dock, layout, page indicator, drawer

    // Notifications

    // Gestures, voice, app shortcuts, backups

    /** Whether the system runs an accessibility service of this app (the user turns it on). */
    public static boolean isAccessibilityServiceRunning(Context context) {
        String services = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && (":" + services).contains(":" + context.getPackageName() + "/");
    }

    public static boolean isPermissionGranted(Context context) {
        return isAccessibilityServiceRunning(context);
    }

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
