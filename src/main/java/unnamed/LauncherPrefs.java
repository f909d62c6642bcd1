package unnamed;

import android.content.Context;

import java.util.Arrays;

/**
 * The settings under the names the alvidex screens use; the logic is AppPreferences'.
 */
public class LauncherPrefs extends AppPreferences {

    // Icons

    /** This app's own icons (the default) are stored as "NULL", as the launcher3 screen stores them. */
    public static void setIconPack(Context context, String packageName) {
        setIconPackPackage(context, context.getPackageName().equals(packageName) ? "NULL" : packageName);
    }

    /** The chosen pack's package, this app's own for the default ("NULL"); null while none was chosen. */
    public static String getIconPack(Context context) {
        String pack = AppPreferences.getIconPack(context);
        return "NULL".equalsIgnoreCase(pack) ? context.getPackageName() : pack;
    }

    // Gestures, voice, app shortcuts, backups

    /** The gestures screens' rows and the Pro screen's proximity row (gesture "PROXIMITY"). */
    public static final String[] gesturePreferenceKeys = Arrays.copyOf(summaryKeys, summaryKeys.length + 1);

    static {
        gesturePreferenceKeys[summaryKeys.length] = "pref_proProximityGesture";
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
}
