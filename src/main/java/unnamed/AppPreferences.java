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

    // Folder colours are the colours picked under dialog ids 100-103; -1 = none picked yet.

    public static int getFolderBackgroundColor(Context context) {
        return getPickedColor(context, 100, -1);
    }

    public static int getPreviewBackgroundColor(Context context) {
        return getPickedColor(context, 101, -1);
    }

    public static int getPreviewCircleColor(Context context) {
        return getPickedColor(context, 102, -1);
    }

    public static int getFolderTextColor(Context context) {
        return getPickedColor(context, 103, -1);
    }

    /** The folder screen's switch (on by default). */
    public static boolean isFolderPreviewTransparent(Context context) {
        return getPrefs(context).getBoolean("pref_folderPreviewTransparent", true);
    }

    public static void setPreviewStyle(Context context, String style) {
        getPrefs(context).edit().putString("pref_folderPreviewStyle", style).apply();
    }

    // Icons

    /** The chosen icon pack's package; null while none was chosen. */
    public static String getIconPack(Context context) {
        return getPrefs(context).getString("pref_iconPack", null);
    }

    public static void setIconPackPackage(Context context, String packageName) {
        getPrefs(context).edit().putString("pref_iconPack", packageName).apply();
    }

    /** The chosen mask's name; null for the default (no mask). */
    public static String getIconMask(Context context) {
        return getPrefs(context).getString("pref_iconMask", null);
    }

    public static void setIconMask(Context context, String mask) {
        getPrefs(context).edit().putString("pref_iconMask", mask).apply();
    }

    /** The mask colour picked under dialog id 700; -1 = none picked yet. */
    public static int getSelectedColor(Context context) {
        return getPickedColor(context, 700, -1);
    }

    /** The icon screen's switch: the mask takes its colour from the icon (on by default). */
    public static boolean isDefaultMaskColor(Context context) {
        return getPrefs(context).getBoolean("pref_allowDynamicColorOnMask", true);
    }

    // Icon and label sizes in percent, home and drawer. An override of -1 = the default (100%).

    private static int readInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    private static void writeInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static int readIconOverride(Context context) {
        return readInt(context, "pref_iconSizeOverride", -1);
    }

    public static void writeIconOverride(Context context, int value) {
        writeInt(context, "pref_iconSizeOverride", value);
    }

    public static int readIconSize(Context context) {
        return readInt(context, "pref_iconSizePercent", 100);
    }

    public static void writeIconSize(Context context, int value) {
        writeInt(context, "pref_iconSizePercent", value);
    }

    public static int readDrawerIconOverride(Context context) {
        return readInt(context, "pref_drawerIconSizeOverride", -1);
    }

    public static void writeDrawerIconOverride(Context context, int value) {
        writeInt(context, "pref_drawerIconSizeOverride", value);
    }

    public static int readDrawerIconSize(Context context) {
        return readInt(context, "pref_drawerIconSizePercent", 100);
    }

    public static void writeDrawerIconSize(Context context, int value) {
        writeInt(context, "pref_drawerIconSizePercent", value);
    }

    public static int readTextOverride(Context context) {
        return readInt(context, "pref_textSizeOverride", -1);
    }

    public static void writeTextOverride(Context context, int value) {
        writeInt(context, "pref_textSizeOverride", value);
    }

    public static int readTextSize(Context context) {
        return readInt(context, "pref_textSizePercent", 100);
    }

    public static void writeTextSize(Context context, int value) {
        writeInt(context, "pref_textSizePercent", value);
    }

    public static int readDrawerTextOverride(Context context) {
        return readInt(context, "pref_drawerTextSizeOverride", -1);
    }

    public static void writeDrawerTextOverride(Context context, int value) {
        writeInt(context, "pref_drawerTextSizeOverride", value);
    }

    public static int readDrawerTextSize(Context context) {
        return readInt(context, "pref_drawerTextSizePercent", 100);
    }

    public static void writeDrawerTextSize(Context context, int value) {
        writeInt(context, "pref_drawerTextSizePercent", value);
    }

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
