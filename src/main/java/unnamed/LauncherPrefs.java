package unnamed;

import android.content.Context;

import java.util.Arrays;

/**
 * The settings under the names the alvidex screens use; the logic is AppPreferences'.
 */
public class LauncherPrefs extends AppPreferences {

    // Settings screens

    public static void setMicIconType(Context context, String icon) {
        setSearchMicIcon(context, icon);
    }

    // Settings screens: folders, icons, icon and text size

    public static int getFolderPreviewBackgroundColor(Context context) {
        return getPreviewBackgroundColor(context);
    }

    public static int getFolderPreviewCircleColor(Context context) {
        return getPreviewCircleColor(context);
    }

    public static void setFolderPreviewStyle(Context context, String style) {
        setPreviewStyle(context, style);
    }

    /** This app's own icons (the default) are stored as "NULL", as the launcher3 screen stores them. */
    public static void setIconPack(Context context, String packageName) {
        setIconPackPackage(context, context.getPackageName().equals(packageName) ? "NULL" : packageName);
    }

    /** The chosen pack's package, this app's own for the default ("NULL"); null while none was chosen. */
    public static String getIconPack(Context context) {
        String pack = AppPreferences.getIconPack(context);
        return "NULL".equalsIgnoreCase(pack) ? context.getPackageName() : pack;
    }

    public static int getIconMaskColor(Context context) {
        return getSelectedColor(context);
    }

    public static int getIconSizeSetting(Context context) {
        return readIconOverride(context);
    }

    public static void setIconSizeSetting(Context context, int value) {
        writeIconOverride(context, value);
    }

    public static int getIconSize(Context context) {
        return readIconSize(context);
    }

    public static void setIconSize(Context context, int value) {
        writeIconSize(context, value);
    }

    public static int getDrawerIconSizeSetting(Context context) {
        return readDrawerIconOverride(context);
    }

    public static void setDrawerIconSizeSetting(Context context, int value) {
        writeDrawerIconOverride(context, value);
    }

    public static int getDrawerIconSize(Context context) {
        return readDrawerIconSize(context);
    }

    public static void setDrawerIconSize(Context context, int value) {
        writeDrawerIconSize(context, value);
    }

    // Settings screens: dock, layout, page indicator, drawer

    public static boolean isAllAppsButtonEnabled(Context context) {
        return isAllAppsButtonAllowed(context);
    }

    public static int getSearchBarColor(Context context) {
        return getSearchBarOnDockColor(context);
    }

    public static boolean getAutoRotate(Context context) {
        return isRotationAllowed(context);
    }

    public static void setTypeIndicator(Context context, String swatch) {
        setDynamicColor(context, swatch);
    }

    // Notifications

    public static void setNotificationAccessEnabled(Context context, boolean enabled) {
        setNotificationAccessGranted(context, enabled);
    }

    public static int getNotificationCountAndroidOColor(Context context) {
        return getDotsColor(context);
    }

    public static String getNotificationCountAndroidOAlignment(Context context) {
        return getDotsAlignment(context);
    }

    public static void setNotificationCountAndroidOAlignment(Context context, String alignment) {
        setDotsAlignment(context, alignment);
    }

    public static boolean isDynamicNotificationColorAndroidO(Context context) {
        return isDynamicDotsColorEnabled(context);
    }

    public static boolean isCustomDotsAndroidO(Context context) {
        return isCustomDotsEnabled(context);
    }

    public static float getNotificationCountAndroidOSize(Context context) {
        return getDotsSize(context);
    }

    public static void setNotificationCountAndroidOSize(Context context, float size) {
        setDotsSize(context, size);
    }

    // Gestures, voice, app shortcuts, backups

    public static final String[] gestureNames = actionKeys;
    /** The gestures screens' rows and the Pro screen's proximity row (gesture "PROXIMITY"). */
    public static final String[] gesturePreferenceKeys = Arrays.copyOf(summaryKeys, summaryKeys.length + 1);

    static {
        gesturePreferenceKeys[summaryKeys.length] = "pref_proProximityGesture";
    }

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

    /** The app-lock password in its stored form (LauncherUtils.encodePassword), or null while none is set. */
    public static String getPassword(Context context) {
        return AppPreferences.getPassword(context);
    }

    /** Stores a password given in its stored form (LauncherUtils.encodePassword); null removes it. */
    public static void setPassword(Context context, String encodedPassword) {
        setStoredPassword(context, encodedPassword);
    }

    // Pro settings

    public static void setHomeKeyAction(Context context, String label, String pkg, String cls) {
        setHomeKeyGesture(context, label, pkg, cls);
    }

    public static String getHomeKeyAction(Context context) {
        return getHomeKeyGestureLabel(context);
    }

    public static void setRecentKeyAction(Context context, String label, String pkg, String cls) {
        setRecentKeyGesture(context, label, pkg, cls);
    }

    public static String getRecentKeyAction(Context context) {
        return getRecentKeyGestureLabel(context);
    }

    public static void setHeadsetGestureAction(Context context, String label, String pkg, String cls) {
        setHeadsetGesture(context, label, pkg, cls);
    }

    public static String getHeadsetGestureAction(Context context) {
        return getHeadsetGestureLabel(context);
    }

    public static void setFolderPasswordLock(Context context, int state) {
        setPasswordFolderState(context, state);
    }

    public static int getFolderPasswordLock(Context context) {
        return getPasswordFolderState(context);
    }

    public static void setFolderFingerprintLock(Context context, int state) {
        setFingerprintFolderState(context, state);
    }

    public static int getFolderFingerprintLock(Context context) {
        return getFingerprintFolderState(context);
    }

    /** Folders are locked with the one app-lock password (in its stored form, as getPassword). */
    public static String getFolderPassword(Context context) {
        return getPassword(context);
    }

    public static void setFolderPassword(Context context, String encodedPassword) {
        setPassword(context, encodedPassword);
    }
}
