package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's settings, kept in one preferences file that every screen shares: one key per
 * setting, whichever screen or helper name writes it.
 */
public class AppPreferences {
    public static final String PREFS_NAME = "com.universallauncher.universallauncher.prefs";
    static final String LICENSE_KEY = "license_key";
    static final String NIGHT_MODE = "pref_allowNightMode";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Licence

    public static void setLicenseKey(Context context, String key) {
        getPrefs(context).edit().putString(LICENSE_KEY, key).apply();
    }

    public static String getLicenseKey(Context context) {
        return getPrefs(context).getString(LICENSE_KEY, "");
    }

    /** Pro features are unlocked only while a licence key is stored. */
    public static boolean isPro(Context context) {
        return !getLicenseKey(context).isEmpty();
    }

    // Night mode: the screens read the one switch under several names

    public static boolean isNightModeEnabled(Context context) {
        return getPrefs(context).getBoolean(NIGHT_MODE, false);
    }

    public static boolean isDarkTheme(Context context) {
        return isNightModeEnabled(context);
    }

    public static boolean isDarkThemeEnabled(Context context) {
        return isNightModeEnabled(context);
    }

    public static boolean isLegacyLayout(Context context) {
        return isNightModeEnabled(context);
    }

    // Colours picked in ColorPickerDialog, stored by dialog id

    public static void setPickedColor(Context context, int dialogId, int color) {
        getPrefs(context).edit().putInt("pref_color_" + dialogId, color).apply();
    }

    public static int getPickedColor(Context context, int dialogId, int defaultColor) {
        return getPrefs(context).getInt("pref_color_" + dialogId, defaultColor);
    }

    // Settings screens, part 1

    // Settings screens, part 2: folders, icons, icon and text size

    // Settings screens, part 3: dock, layout, page indicator, drawer

    // Notifications

    // Gestures, voice, app shortcuts, backups

    static final String GESTURE = "pref_gesture_";

    /** The gestures an action is assigned to, by the name the action is saved under. */
    public static final String[] actionKeys = {"DOUBLETAP", "SWIPEUP", "SWIPEDOWN", "SWIPEDOWNTWOFINGERS",
            "SWIPEUPTWOFINGERS", "SWIPERIGHT", "SWIPERIGHTTWOFINGERS", "SWIPELEFT", "SWIPELEFTTWOFINGERS",
            "SHAKE", "PINCHIN", "PINCHOUT"};

    /** The gesture rows of the gestures screen. */
    public static final String[] summaryKeys = {"pref_chooseDoubleTap", "pref_chooseSwipeUp", "pref_chooseSwipeDown",
            "pref_chooseSwipeDownTwoFingers", "pref_chooseSwipeUpTwoFingers", "pref_chooseSwipeRight",
            "pref_chooseSwipeRightTwoFingers", "pref_chooseSwipeLeft", "pref_chooseSwipeLeftTwoFingers",
            "pref_chooseShakeGesture", "pref_choosePinchIn", "pref_choosePinchOut"};

    /**
     * Stores a gesture's action: its label and what it runs (an action name, an app's package, or
     * "ACTION" for a shortcut). A null label clears it. Either way an earlier shortcut intent goes.
     */
    public static void setGestureAction(Context context, String gesture, String label, String action) {
        getPrefs(context).edit().putString(GESTURE + gesture + "_label", label)
                .putString(GESTURE + gesture + "_action", label == null ? null : action)
                .remove(GESTURE + gesture + "_intent").apply();
    }

    /**
     * The gestures screen saves (gesture, label, action) here. The voice screen saves the action
     * picked for the keyword being added (label, package, class), read back by getHotword*.
     */
    public static void saveAction(Context context, String key, String first, String second) {
        if (java.util.Arrays.asList(actionKeys).contains(key)) {
            setGestureAction(context, key, first, second);
        } else {
            getPrefs(context).edit().putString("pref_hotwordAction", key).putString("pref_hotwordPackage", first)
                    .putString("pref_hotwordClass", second).apply();
        }
    }

    public static String getAction(Context context, String gesture) {
        return getPrefs(context).getString(GESTURE + gesture + "_action", null);
    }

    public static String getActionLabel(Context context, String gesture) {
        return getPrefs(context).getString(GESTURE + gesture + "_label", null);
    }

    /** The intent (as a URI) that a gesture starts: a shortcut's, or an app's launch intent. */
    public static void saveShortcutIntent(Context context, String gesture, String intentUri) {
        getPrefs(context).edit().putString(GESTURE + gesture + "_intent", intentUri).apply();
    }

    public static String getGestureIntent(Context context, String gesture) {
        return getPrefs(context).getString(GESTURE + gesture + "_intent", null);
    }

    public static String getHotwordAction(Context context) {
        return getPrefs(context).getString("pref_hotwordAction", null);
    }

    public static String getHotwordPackage(Context context) {
        return getPrefs(context).getString("pref_hotwordPackage", null);
    }

    public static String getHotwordClass(Context context) {
        return getPrefs(context).getString("pref_hotwordClass", null);
    }

    /** The gestures screen's "double tap to sleep" switch; while on, double tap is taken. */
    public static boolean isAccessibilityEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_allowSleep", false);
    }

    /** The integrations screen's fast finder switch. */
    public static boolean isFastFinderEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_allowFastFinder", false);
    }

    public static boolean isShortcutsDynamicColorEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_allowAppShortcutsDynamicColor", false);
    }

    public static boolean isShortcutsDynamicColorBasedOnAppIconEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_allowAppShortcutsDynamicColorBasedOnAppIcon", false);
    }

    public static boolean isBatterySaverEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_allowBatterySaver", false);
    }

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
