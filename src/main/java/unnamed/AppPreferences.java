package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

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

    // Security

    // Pro settings

    // Folder editor

    public static String getFolderJson(Context context) {
        return getPrefs(context).getString("pref_folders", null);
    }

    public static void setFolderJson(Context context, String json) {
        getPrefs(context).edit().putString("pref_folders", json).apply();
    }

    public static void setHideApps(Context context, boolean hide) {
        getPrefs(context).edit().putBoolean("pref_hide_apps", hide).apply();
    }

    /** The flattened components of the hidden apps, a copy the caller may change. */
    public static Set<String> getHiddenApps(Context context) {
        return new HashSet<>(getPrefs(context).getStringSet("pref_hidden_apps", new HashSet<>()));
    }

    public static void setHiddenApps(Context context, Set<String> apps) {
        getPrefs(context).edit().putStringSet("pref_hidden_apps", apps).apply();
    }

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
