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

    /** Dynamic colours come from the wallpaper's palette, so they need a wallpaper image this app can read. */
    public static boolean isDynamicColorSupported(Context context) {
        return new unnamed.DynamicColorHelper(context).hasPalette();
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
