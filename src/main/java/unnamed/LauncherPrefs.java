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

    public static void setMicIconType(Context context, String icon) {
        setSearchMicIcon(context, icon);
    }

    // Settings screens, part 2: folders, icons, icon and text size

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
