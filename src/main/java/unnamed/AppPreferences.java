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

    // The app-lock password lives where the launcher3 security screen keeps it: the file
    // "pref_passwordSaved", key UiUtils.encrypt("password"), the value encoded with UiUtils.encrypt.
    static final String PASSWORD_FILE = "pref_passwordSaved";
    static final String FINGERPRINT_LOCKED_APPS = "pref_fingerprintLockedApps";
    static final String PASSWORD_LOCKED_APPS = "pref_passwordLockedApps";
    static final String HIDDEN_APPS = "pref_hiddenApps";

    /** The app-lock password as typed, or null while none is set. */
    public static String getPassword(Context context) {
        return UiUtils.decrypt(context.getSharedPreferences(PASSWORD_FILE, Context.MODE_PRIVATE)
                .getString(UiUtils.encrypt("password"), null));
    }

    /** Stores the app-lock password (as typed); null removes it. */
    public static void setPassword(Context context, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PASSWORD_FILE, Context.MODE_PRIVATE).edit();
        String key = UiUtils.encrypt("password");
        (password == null ? editor.remove(key) : editor.putString(key, UiUtils.encrypt(password))).apply();
    }

    /** The entries (package or flattened component names) stored under a lock or hidden-app key. */
    static java.util.Set<String> getEntries(Context context, String key) {
        return new java.util.HashSet<>(getPrefs(context).getStringSet(key, java.util.Collections.<String>emptySet()));
    }

    static void setEntry(Context context, String key, String entry, boolean present) {
        java.util.Set<String> entries = getEntries(context, key);
        if (present) {
            entries.add(entry);
        } else {
            entries.remove(entry);
        }
        getPrefs(context).edit().putStringSet(key, entries).apply();
    }

    private static String find(Context context, String key, String entry) {
        return getEntries(context, key).contains(entry) ? entry : null;
    }

    /** The package name when the app is locked by fingerprint, else null. */
    public static String isFingerprintLocked(Context context, String packageName) {
        return find(context, FINGERPRINT_LOCKED_APPS, packageName);
    }

    public static void addFingerprintLock(Context context, String packageName) {
        setEntry(context, FINGERPRINT_LOCKED_APPS, packageName, true);
    }

    public static void removeFingerprintLock(Context context, String packageName) {
        setEntry(context, FINGERPRINT_LOCKED_APPS, packageName, false);
    }

    /** The package name when the app is locked by password, else null. */
    public static String isPasswordLocked(Context context, String packageName) {
        return find(context, PASSWORD_LOCKED_APPS, packageName);
    }

    public static void addPasswordLock(Context context, String packageName) {
        setEntry(context, PASSWORD_LOCKED_APPS, packageName, true);
    }

    public static void removePasswordLock(Context context, String packageName) {
        setEntry(context, PASSWORD_LOCKED_APPS, packageName, false);
    }

    /** The flattened component name when the app is hidden from the home screen, else null. */
    public static String isAppLocked(Context context, String component) {
        return find(context, HIDDEN_APPS, component);
    }

    public static void addAppLock(Context context, String component) {
        setEntry(context, HIDDEN_APPS, component, true);
    }

    public static void removeAppLock(Context context, String component) {
        setEntry(context, HIDDEN_APPS, component, false);
    }

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
