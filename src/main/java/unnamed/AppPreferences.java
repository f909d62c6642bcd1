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

    // Dock: a height of -1 means adaptive; colours are the picker's (ids 200, 201, 800)

    public static int getDockSize(Context context) {
        return getPrefs(context).getInt("pref_dockSize", 5);
    }

    public static void setDockSize(Context context, int columns) {
        getPrefs(context).edit().putInt("pref_dockSize", columns).apply();
    }

    public static int getDockRows(Context context) {
        return getPrefs(context).getInt("pref_dockRow", 1);
    }

    public static void setDockRows(Context context, int rows) {
        getPrefs(context).edit().putInt("pref_dockRow", rows).apply();
    }

    public static int getDockHeight(Context context) {
        return getPrefs(context).getInt("pref_dockSizeHeight", -1);
    }

    public static void setDockHeight(Context context, int height) {
        getPrefs(context).edit().putInt("pref_dockSizeHeight", height).apply();
    }

    /** The dock switch; the launcher reloads when it changes. */
    public static boolean getDockReloadFlag(Context context) {
        return getPrefs(context).getBoolean("pref_allowDock", true);
    }

    public static boolean isAllAppsButtonAllowed(Context context) {
        return getPrefs(context).getBoolean("pref_allowAllAppsButton", true);
    }

    public static void setAllAppsButtonImage(Context context, String image) {
        getPrefs(context).edit().putString("pref_allAppsButtonImage", image).apply();
    }

    public static int getDockBackgroundColor(Context context) {
        return getPickedColor(context, 200, -1);
    }

    public static int getSearchBarOnDockColor(Context context) {
        return getPickedColor(context, 201, -1);
    }

    public static int getAllAppsButtonColor(Context context) {
        return getPickedColor(context, 800, -1);
    }

    // Layout

    public static boolean isRotationAllowed(Context context) {
        return getPrefs(context).getBoolean("pref_allowRotation", false);
    }

    public static boolean isImmersiveModeEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_allowImmersiveMode", true);
    }

    public static int getWorkspaceTextColor(Context context) {
        return getPickedColor(context, 500, -1);
    }

    public static void setAppTypeface(Context context, String typeface) {
        getPrefs(context).edit().putString("pref_appTypeface", typeface).apply();
    }

    /** The wallpaper swatch the launcher colours itself with, or null for none. */
    public static void setDynamicColor(Context context, String swatch) {
        getPrefs(context).edit().putString("pref_dynamicColor", swatch).apply();
    }

    public static int getBlurRadius(Context context) {
        return getPrefs(context).getInt("pref_blurRadius", 25);
    }

    /** App opening animations are a pro feature, used while their switch is on. */
    public static boolean isAppAnimationEnabled(Context context) {
        return isPro(context) && getPrefs(context).getBoolean("pref_allowAppAnimation", true);
    }

    public static String getAppAnimation(Context context) {
        return getPrefs(context).getString("pref_appAnimation", null);
    }

    public static void setAppAnimation(Context context, String animation) {
        getPrefs(context).edit().putString("pref_appAnimation", animation).apply();
    }

    // Page indicator and page animation

    public static String getPageIndicatorType(Context context) {
        return getPrefs(context).getString("pref_pageIndicators", null);
    }

    public static void setPageIndicatorType(Context context, String type) {
        getPrefs(context).edit().putString("pref_pageIndicators", type).apply();
    }

    public static int getPageIndicatorColor(Context context) {
        return getPickedColor(context, 400, -1);
    }

    public static String getPageAnimation(Context context) {
        return getPrefs(context).getString("pref_pageAnimation", "none");
    }

    public static void setPageAnimation(Context context, String animation) {
        getPrefs(context).edit().putString("pref_pageAnimation", animation).apply();
    }

    // App drawer

    public static int getDrawerBackgroundColor(Context context) {
        return getPickedColor(context, 300, -1);
    }

    public static int getDrawerTextColor(Context context) {
        return getPickedColor(context, 301, -1);
    }

    public static int getSearchBarAllAppsColor(Context context) {
        return getPickedColor(context, 801, -1);
    }

    /** Milliseconds the drawer takes to open. */
    public static int getDrawerAnimationDuration(Context context) {
        return getPrefs(context).getInt("pref_drawerAnimation", 1200);
    }

    public static void setDrawerAnimationDuration(Context context, int duration) {
        getPrefs(context).edit().putInt("pref_drawerAnimation", duration).apply();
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
