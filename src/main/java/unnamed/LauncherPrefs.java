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

    public static final String[] gestureNames = actionKeys;
    public static final String[] gesturePreferenceKeys = summaryKeys;

    public static String getGestureAction(Context context, String gesture) {
        return getAction(context, gesture);
    }

    public static String getGestureActionLabel(Context context, String gesture) {
        return getActionLabel(context, gesture);
    }

    public static void setGestureIntent(Context context, String gesture, String intentUri) {
        saveShortcutIntent(context, gesture, intentUri);
    }

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
