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

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing
    /** The developer options switch (pref_allowDevMode). */
    public static boolean isDevModeEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_allowDevMode", false);
    }

    /** The title the user gave an app component (flattened), or the given default. */
    public static String getCustomTitle(Context context, String component, String defaultTitle) {
        return getPrefs(context).getString("pref_customTitle_" + component, defaultTitle);
    }

    /** Stores an app component's title; null removes it. */
    public static void setCustomTitle(Context context, String component, String title) {
        getPrefs(context).edit().putString("pref_customTitle_" + component, title).apply();
    }

    /** The hidden apps' flattened components, under the key the folder editor also uses. */
    private static java.util.Set<String> hiddenApps(Context context) {
        return new java.util.HashSet<>(getPrefs(context).getStringSet("pref_hidden_apps", new java.util.HashSet<>()));
    }

    public static void addHiddenApp(Context context, String component) {
        java.util.Set<String> hidden = hiddenApps(context);
        hidden.add(component);
        getPrefs(context).edit().putStringSet("pref_hidden_apps", hidden).apply();
    }

    public static void removeHiddenApp(Context context, String component) {
        java.util.Set<String> hidden = hiddenApps(context);
        hidden.remove(component);
        getPrefs(context).edit().putStringSet("pref_hidden_apps", hidden).apply();
    }

    /** The component if it is hidden, else null. */
    public static String getHiddenState(Context context, String component) {
        return hiddenApps(context).contains(component) ? component : null;
    }

    /** The app typeface chosen in the settings (its label, pref_appTypeface), or null. */
    public static String getFontFamily(Context context) {
        return getPrefs(context).getString("pref_appTypeface", null);
    }

    public static String getFontName(Context context) {
        return getFontFamily(context);
    }

    public static String getFontStyle(Context context) {
        return getFontFamily(context);
    }

    // Intro, theme and colour

    // Launcher panels
}
