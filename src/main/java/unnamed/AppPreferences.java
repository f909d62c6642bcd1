package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.universallauncher.universallauncher.R;

import java.util.Arrays;
import java.util.Collections;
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
    static final String APP_TYPEFACE = "pref_appTypeface";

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

    // Night mode

    public static boolean isNightModeEnabled(Context context) {
        return getPrefs(context).getBoolean(NIGHT_MODE, false);
    }

    // Colours picked in ColorPickerDialog, stored by dialog id

    public static void setPickedColor(Context context, int dialogId, int color) {
        getPrefs(context).edit().putInt("pref_color_" + dialogId, color).apply();
    }

    public static int getPickedColor(Context context, int dialogId, int defaultColor) {
        return getPrefs(context).getInt("pref_color_" + dialogId, defaultColor);
    }

    // Settings screens

    /** The search bar's engine, stored as the label chosen in the search bar screen. */
    public static void setSearchEngine(Context context, String engine) {
        getPrefs(context).edit().putString("pref_searchEngine", engine).apply();
    }

    /** The search bar's mic icon, stored as the label chosen in the search bar screen. */
    public static void setSearchMicIcon(Context context, String icon) {
        getPrefs(context).edit().putString("pref_searchMicIcon", icon).apply();
    }

    // Settings screens: folders, icons, icon and text size

    // Folder colours are the colours picked under dialog ids 100-103; -1 = none picked yet.

    public static int getFolderBackgroundColor(Context context) {
        return getPickedColor(context, 100, -1);
    }

    public static int getFolderPreviewBackgroundColor(Context context) {
        return getPickedColor(context, 101, -1);
    }

    public static int getFolderPreviewCircleColor(Context context) {
        return getPickedColor(context, 102, -1);
    }

    public static int getFolderTextColor(Context context) {
        return getPickedColor(context, 103, -1);
    }

    /** The folder screen's switch (on by default). */
    public static boolean isFolderPreviewTransparent(Context context) {
        return getPrefs(context).getBoolean("pref_folderPreviewTransparent", true);
    }

    public static void setFolderPreviewStyle(Context context, String style) {
        getPrefs(context).edit().putString("pref_folderPreviewStyle", style).apply();
    }

    // Icons

    /** The chosen icon pack's package, "NULL" for this app's own icons; null while none was chosen. */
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
    public static int getIconMaskColor(Context context) {
        return getPickedColor(context, 700, -1);
    }

    /** The icon screen's switch: the mask takes its colour from the icon (on by default). */
    public static boolean isDynamicMaskColor(Context context) {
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

    // Settings screens: dock, layout, page indicator, drawer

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
    public static boolean isDockModeEnabled(Context context) {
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
        getPrefs(context).edit().putString(APP_TYPEFACE, typeface).apply();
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

    static final String NOTIFICATION_ACCESS = "pref_notificationAccess";
    static final String DOTS_ALIGNMENT = "pref_notificationCountAndroidOAlignment";
    static final String DOTS_SIZE = "pref_notificationCountAndroidOSize";
    static final String ALWAYS_ON_TEXT = "pref_customAlwaysOnText";

    /** Whether the launcher's notification listener has access, as last read from the system. */
    public static void setNotificationAccessGranted(Context context, boolean granted) {
        getPrefs(context).edit().putBoolean(NOTIFICATION_ACCESS, granted).apply();
    }

    public static boolean isNotificationAccessGranted(Context context) {
        return getPrefs(context).getBoolean(NOTIFICATION_ACCESS, false);
    }

    /** The picked notification dot colour (dialog id 600); -1 (white) when none is picked. */
    public static int getDotsColor(Context context) {
        return getPickedColor(context, 600, -1);
    }

    /** The picked count badge colour (dialog id 900); -1 when none is picked. */
    public static int getNotificationCountColor(Context context) {
        return getPickedColor(context, 900, -1);
    }

    /** The picked count text colour (dialog id 901); -1 (white) when none is picked. */
    public static int getNotificationCountTextColor(Context context) {
        return getPickedColor(context, 901, -1);
    }

    /** The dot colour is taken from the app's icon (the switch of the notification screen). */
    public static boolean isDynamicDotsColorEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_allowDynamicNotificationColorAndroidO", false);
    }

    /** The badge shows the count in the count colours instead of a sized dot (a switch too). */
    public static boolean isCustomDotsEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_allowCustomDotsAndroidO", false);
    }

    /** The dot's corner, stored as the label picked (top right when none is). */
    public static String getDotsAlignment(Context context) {
        return getPrefs(context).getString(DOTS_ALIGNMENT, null);
    }

    public static void setDotsAlignment(Context context, String alignment) {
        getPrefs(context).edit().putString(DOTS_ALIGNMENT, alignment).apply();
    }

    /** The dot's size as a ratio of the largest: 0.3, 0.5 (the default), 0.8 or 1.0. */
    public static float getDotsSize(Context context) {
        return getPrefs(context).getFloat(DOTS_SIZE, 0.5F);
    }

    public static void setDotsSize(Context context, float size) {
        getPrefs(context).edit().putFloat(DOTS_SIZE, size).apply();
    }

    public static String getAlwaysOnText(Context context) {
        return getPrefs(context).getString(ALWAYS_ON_TEXT, "");
    }

    public static void setAlwaysOnText(Context context, String text) {
        getPrefs(context).edit().putString(ALWAYS_ON_TEXT, text).apply();
    }

    // Gestures, voice, app shortcuts, backups

    static final String GESTURE = "pref_gesture_";

    /** The gestures an action is assigned to, by the name the action is saved under. */
    public static final String[] actionKeys = {"DOUBLETAP", "SWIPEUP", "SWIPEDOWN", "SWIPEDOWNTWOFINGERS",
            "SWIPEUPTWOFINGERS", "SWIPERIGHT", "SWIPERIGHTTWOFINGERS", "SWIPELEFT", "SWIPELEFTTWOFINGERS",
            "SHAKEGESTURE", "PINCHIN", "PINCHOUT"};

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
        if (Arrays.asList(actionKeys).contains(key)) {
            setGestureAction(context, key, first, second);
        } else {
            getPrefs(context).edit().putString("pref_hotwordAction", key).putString("pref_hotwordPackage", first)
                    .putString("pref_hotwordClass", second).apply();
        }
    }

    public static String getGestureAction(Context context, String gesture) {
        return getPrefs(context).getString(GESTURE + gesture + "_action", null);
    }

    public static String getGestureActionLabel(Context context, String gesture) {
        return getPrefs(context).getString(GESTURE + gesture + "_label", null);
    }

    /** The intent (as a URI) that a gesture starts: a shortcut's, or an app's launch intent. */
    public static void setGestureIntent(Context context, String gesture, String intentUri) {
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
        return getPrefs(context).getBoolean("pref_allowFastFinder", true);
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

    // The app-lock password lives where the launcher3 security screen keeps it: the file
    // "pref_passwordSaved", key UiUtils.encrypt("password"), the value its salted hash
    // (UiUtils.hashPassword; UiUtils.checkPassword also reads the UiUtils.encrypt form of earlier versions).
    static final String PASSWORD_FILE = "pref_passwordSaved";
    static final String FINGERPRINT_LOCKED_APPS = "pref_fingerprintLockedApps";
    static final String PASSWORD_LOCKED_APPS = "pref_passwordLockedApps";
    static final String HIDDEN_APPS = "pref_hidden_apps";

    /** The app-lock password in its stored form (compare with UiUtils.checkPassword), or null while none is set. */
    public static String getPassword(Context context) {
        return context.getSharedPreferences(PASSWORD_FILE, Context.MODE_PRIVATE)
                .getString(UiUtils.encrypt("password"), null);
    }

    /** Stores the app-lock password (as typed) as its salted hash; null removes it. */
    public static void setPassword(Context context, String password) {
        setStoredPassword(context, UiUtils.hashPassword(password));
    }

    /** Stores the app-lock password given in its stored form (UiUtils.hashPassword); null removes it. */
    public static void setStoredPassword(Context context, String stored) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PASSWORD_FILE, Context.MODE_PRIVATE).edit();
        String key = UiUtils.encrypt("password");
        (stored == null ? editor.remove(key) : editor.putString(key, stored)).apply();
    }

    /** The entries (package or flattened component names) stored under a lock or hidden-app key. */
    static Set<String> getEntries(Context context, String key) {
        return new HashSet<>(getPrefs(context).getStringSet(key, Collections.<String>emptySet()));
    }

    static void setEntry(Context context, String key, String entry, boolean present) {
        Set<String> entries = getEntries(context, key);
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

    // Pro settings

    // A key action: its label, then the package and class of an app (for a fixed
    // action both hold the action's code). A null label clears it.

    private static void setKeyAction(Context context, String key, String label, String pkg, String cls) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (label == null) {
            editor.remove(key + "Label").remove(key + "Package").remove(key + "Class");
        } else {
            editor.putString(key + "Label", label).putString(key + "Package", pkg).putString(key + "Class", cls);
        }
        editor.apply();
    }

    public static void setHomeKeyGesture(Context context, String label, String pkg, String cls) {
        setKeyAction(context, "pref_proHomeKey", label, pkg, cls);
    }

    public static String getHomeKeyGestureLabel(Context context) {
        return getPrefs(context).getString("pref_proHomeKeyLabel", null);
    }

    public static void setRecentKeyGesture(Context context, String label, String pkg, String cls) {
        setKeyAction(context, "pref_proHomeLongKey", label, pkg, cls);
    }

    public static String getRecentKeyGestureLabel(Context context) {
        return getPrefs(context).getString("pref_proHomeLongKeyLabel", null);
    }

    public static void setHeadsetGesture(Context context, String label, String pkg, String cls) {
        setKeyAction(context, "pref_proHeadsetGesture", label, pkg, cls);
    }

    public static String getHeadsetGestureLabel(Context context) {
        return getPrefs(context).getString("pref_proHeadsetGestureLabel", null);
    }

    /** The proximity sensor is the gesture "PROXIMITY" (as GestureActionHelper stores it). */
    public static void setProximityGesture(Context context, String label, String pkg, String cls) {
        setGestureAction(context, "PROXIMITY", label, pkg);
        if (label != null && cls != null && !cls.equals(pkg)) {
            setGestureIntent(context, "PROXIMITY", Intent.makeMainActivity(
                    new ComponentName(pkg, cls)).toUri(0));
        }
    }

    public static String getProximityGestureLabel(Context context) {
        return getGestureActionLabel(context, "PROXIMITY");
    }

    // Folder locks: 1 on, -1 off (off until set)

    public static void setFolderPasswordLock(Context context, int state) {
        getPrefs(context).edit().putInt("pref_proFolderPasswordState", state).apply();
    }

    public static int getFolderPasswordLock(Context context) {
        return getPrefs(context).getInt("pref_proFolderPasswordState", -1);
    }

    public static void setFolderFingerprintLock(Context context, int state) {
        getPrefs(context).edit().putInt("pref_proFolderFingerprintState", state).apply();
    }

    public static int getFolderFingerprintLock(Context context) {
        return getPrefs(context).getInt("pref_proFolderFingerprintState", -1);
    }

    // Voice: the keyword and the screen's switch "pref_proVoiceEnable" (on by default)

    public static void setVoiceCustomText(Context context, String text) {
        getPrefs(context).edit().putString("pref_proVoiceCustomText", text).apply();
    }

    public static String getVoiceCustomText(Context context) {
        return getPrefs(context).getString("pref_proVoiceCustomText", null);
    }

    public static boolean isVoiceEnabled(Context context) {
        return getPrefs(context).getBoolean("pref_proVoiceEnable", true);
    }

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
        return getEntries(context, HIDDEN_APPS);
    }

    public static void setHiddenApps(Context context, Set<String> apps) {
        getPrefs(context).edit().putStringSet(HIDDEN_APPS, apps).apply();
    }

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

    public static void addHiddenApp(Context context, String component) {
        setEntry(context, HIDDEN_APPS, component, true);
    }

    public static void removeHiddenApp(Context context, String component) {
        setEntry(context, HIDDEN_APPS, component, false);
    }

    /** The flattened component name when the app is hidden from the home screen, else null. */
    public static String getHiddenState(Context context, String component) {
        return find(context, HIDDEN_APPS, component);
    }

    /** The app typeface chosen in the settings (its label, pref_appTypeface), or null. */
    public static String getFontFamily(Context context) {
        return getPrefs(context).getString(APP_TYPEFACE, null);
    }

    // Intro, theme and colour

    static final String THEME_COLOR = "pref_theme_color";

    /** The colour of the theme option picked in ThemeActivity. */
    public static void setThemeColor(Context context, int color) {
        getPrefs(context).edit().putInt(THEME_COLOR, color).apply();
    }

    /** Whether a theme option has been picked. */
    public static boolean isThemeSet(Context context) {
        return getPrefs(context).contains(THEME_COLOR);
    }

    static int getThemeColor(Context context) {
        return getPrefs(context).getInt(THEME_COLOR,
                ResourceUtils.getColor(context, R.color.colorPrimary));
    }

    public static int getRed(Context context) {
        return Color.red(getThemeColor(context));
    }

    public static int getGreen(Context context) {
        return Color.green(getThemeColor(context));
    }

    public static int getBlue(Context context) {
        return Color.blue(getThemeColor(context));
    }

    public static void setPrimaryColor(Context context, int color) {
        getPrefs(context).edit().putInt("pref_primary_color", color).apply();
    }

    public static void setPrimaryDarkColor(Context context, int color) {
        getPrefs(context).edit().putInt("pref_primary_dark_color", color).apply();
    }

    public static void setSecondaryColor(Context context, int color) {
        getPrefs(context).edit().putInt("pref_secondary_color", color).apply();
    }

    public static void setTextColor(Context context, int color) {
        getPrefs(context).edit().putInt("pref_text_color", color).apply();
    }

    public static void setIconColor(Context context, int color) {
        getPrefs(context).edit().putInt("pref_icon_color", color).apply();
    }

    public static void setSecondaryTone(Context context, int color) {
        getPrefs(context).edit().putInt("pref_secondary_tone", color).apply();
    }

    public static void setTone(Context context, int color) {
        getPrefs(context).edit().putInt("pref_tone", color).apply();
    }

    public static void setShade(Context context, int color) {
        getPrefs(context).edit().putInt("pref_shade", color).apply();
    }

    public static void setAccentTone(Context context, int color) {
        getPrefs(context).edit().putInt("pref_accent_tone", color).apply();
    }

    public static void setThemeEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("pref_theme_enabled", enabled).apply();
    }

    /** Marks the applied theme as made without a picked theme option. */
    public static void setDefaultTheme(Context context, boolean isDefault) {
        getPrefs(context).edit().putBoolean("pref_default_theme", isDefault).apply();
    }

    public static void setShownFromIntro(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("pref_shown_from_intro", shown).apply();
    }

    // Launcher panels

    /** Whether the voice agent was activated (ActivateAgentActivity). */
    public static boolean isVoiceAgentActive(Context context) {
        return getPrefs(context).getBoolean("pref_voiceAgentActive", false);
    }

    public static void setVoiceAgentActive(Context context, boolean active) {
        getPrefs(context).edit().putBoolean("pref_voiceAgentActive", active).apply();
    }
}
