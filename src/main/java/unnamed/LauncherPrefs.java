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

    // Notifications

    // Gestures, voice, app shortcuts, backups

    // Security

    /** The app-lock password in its stored form (LauncherUtils.encodePassword), or null while none is set. */
    public static String getPassword(Context context) {
        return LauncherUtils.encodePassword(AppPreferences.getPassword(context));
    }

    /** Stores a password given in its stored form (LauncherUtils.encodePassword); null removes it. */
    public static void setPassword(Context context, String encodedPassword) {
        AppPreferences.setPassword(context, LauncherUtils.decodePassword(encodedPassword));
    }

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
