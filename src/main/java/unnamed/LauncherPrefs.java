package unnamed;

import android.content.Context;

/**
 * The settings under the names the alvidex screens use; the logic is AppPreferences'.
 */
public class LauncherPrefs extends AppPreferences {

    // Night mode under the alvidex screens' names

    public static boolean isDarkMode(Context context) {
        return isNightModeEnabled(context);
    }

    public static boolean isAlternateModeEnabled(Context context) {
        return isNightModeEnabled(context);
    }

    public static boolean isAlternateMode(Context context) {
        return isNightModeEnabled(context);
    }

    public static boolean isLandscape(Context context) {
        return isNightModeEnabled(context);
    }

    // Settings screens, part 1

    // Settings screens, part 2: folders, icons, icon and text size

    // Settings screens, part 3: dock, layout, page indicator, drawer

    public static boolean isDockModeEnabled(Context context) {
        return getDockReloadFlag(context);
    }

    public static boolean isAllAppsButtonEnabled(Context context) {
        return isAllAppsButtonAllowed(context);
    }

    public static int getSearchBarColor(Context context) {
        return getSearchBarOnDockColor(context);
    }

    public static boolean getAutoRotate(Context context) {
        return isRotationAllowed(context);
    }

    /** The immersive-mode switch, which decides whether the status-bar switch can be used. */
    public static boolean isAutoNightMode(Context context) {
        return isImmersiveModeEnabled(context);
    }

    public static void setTypeIndicator(Context context, String swatch) {
        setDynamicColor(context, swatch);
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
