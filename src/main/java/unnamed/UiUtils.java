package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

import com.universallauncher.license.LicenseService;

/**
 * Helpers that the screens share.
 */
public class UiUtils {

    /** The key the licence service issues for this install, or null when it grants none. */
    public static String getLicenseKey(Context context) {
        return LicenseService.requestKey(context);
    }

    /** Colours the action bar with the given colour resource and shows its up button. */
    public static void setupToolbar(Activity activity, ActionBar actionBar, int colorRes) {
        actionBar.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(activity, colorRes)));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public static void applyAccentColor(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static void applyThemeColor(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static void applyToolbarColor(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static void setStatusBarColor(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static void setActivityTheme(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    // Settings screens, part 1

    // Settings screens, part 2: folders, icons, icon and text size

    // Settings screens, part 3: dock, layout, page indicator, drawer

    // Notifications

    // Gestures, voice, app shortcuts, backups

    /** The gesture waiting for the shortcut picker's result (request 10000). */
    public static String pendingShortcut;

    public static void applyTheme(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    /** A gesture's choices: "nothing", every built-in action, then the given apps' labels. */
    public static java.util.List<String> getAvailableApps(Context context, java.util.List<? extends IconPackInfo> apps) {
        return GestureActionHelper.choices(context, true, apps);
    }

    /** A voice keyword's choices: "nothing", the built-in actions a keyword can run, then the apps. */
    public static java.util.List<String> getInstalledApps(Context context, java.util.List<? extends IconPackInfo> apps) {
        return GestureActionHelper.choices(context, false, apps);
    }

    /** The sleep action locks the screen through the app's accessibility service: asks for it if off. */
    public static void enableSleepAction(Context context) {
        if (!com.android.launcher3.Workspace.isAccessibilityServiceRunning(context)) {
            requestAccessibility(context);
        }
    }

    /** Opens the system's accessibility settings, where the user turns the app's service on. */
    public static void requestAccessibility(Context context) {
        context.startActivity(new android.content.Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void showPermissionDialog(final Activity activity) {
        new android.app.AlertDialog.Builder(activity)
                .setTitle(com.universallauncher.universallauncher.R.string.app_name)
                .setMessage(com.universallauncher.universallauncher.R.string.accessibility_needed)
                .setPositiveButton(com.universallauncher.universallauncher.R.string.ok, (dialog, which) -> requestAccessibility(activity))
                .setNegativeButton(com.universallauncher.universallauncher.R.string.cancel, null)
                .show();
    }

    /** The fast finder integration's app, as its store link names it. */
    static final String FAST_FINDER = "in.denim.fastfinder";

    public static boolean hasFastFinder(Context context) {
        try {
            context.getPackageManager().getPackageInfo(FAST_FINDER, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showFastFinderPrompt(Context context) {
        android.widget.Toast.makeText(context, com.universallauncher.universallauncher.R.string.fast_finder_needed,
                android.widget.Toast.LENGTH_LONG).show();
    }

    /**
     * Arms a gesture for a shortcut: starts the system's shortcut picker, whose result (request
     * 10000) the gestures screen stores for pendingShortcut.
     */
    public static void setGestureEnabled(Activity activity, String gesture, boolean pick) {
        pendingShortcut = pick ? gesture : null;
        if (pick) {
            activity.startActivityForResult(new android.content.Intent(android.content.Intent.ACTION_CREATE_SHORTCUT), 10000);
        }
    }

    public static android.content.SharedPreferences getPreferences(Context context) {
        return AppPreferences.getPrefs(context);
    }

    /** Saves a voice keyword and the action it runs, keyed by the action's package (one keyword each). */
    public static void saveHotword(Context context, String keyword, String action, String packageName, String className) {
        java.util.Set<String> keys = new java.util.HashSet<>(getPreferences(context)
                .getStringSet("prefs_hotwords_entries", new java.util.HashSet<String>()));
        keys.add(packageName);
        getPreferences(context).edit().putStringSet("prefs_hotwords_entries", keys)
                .putString("hotword__" + packageName, keyword).putString("appname__" + packageName, action)
                .putString("package__" + packageName, packageName).putString("class__" + packageName, className).apply();
    }

    public static void removeHotword(Activity activity, String packageName) {
        java.util.Set<String> keys = new java.util.HashSet<>(getPreferences(activity)
                .getStringSet("prefs_hotwords_entries", new java.util.HashSet<String>()));
        keys.remove(packageName);
        getPreferences(activity).edit().putStringSet("prefs_hotwords_entries", keys).remove("hotword__" + packageName)
                .remove("appname__" + packageName).remove("package__" + packageName).remove("class__" + packageName).apply();
    }

    /** Opens the system's home-app setting, where the user makes this launcher the default. */
    public static void askDefaultLauncher(Context context) {
        context.startActivity(new android.content.Intent(android.provider.Settings.ACTION_HOME_SETTINGS)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void restartLauncher(AppStateHolder controller, Context context, int delayMillis) {
        controller.restart(context, delayMillis);
    }

    /** Clears every setting but the licence key, so each reads its default again. */
    public static void restoreDefaultSettings(Context context) {
        String licence = AppPreferences.getLicenseKey(context);
        android.content.SharedPreferences.Editor editor = AppPreferences.getPrefs(context).edit().clear();
        if (!licence.isEmpty()) {
            editor.putString(AppPreferences.LICENSE_KEY, licence);
        }
        editor.apply();
        LauncherFlags.settingsChanged = true;
        android.widget.Toast.makeText(context, com.universallauncher.universallauncher.R.string.defaults_restored,
                android.widget.Toast.LENGTH_SHORT).show();
    }

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
