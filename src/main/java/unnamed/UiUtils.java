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

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing
    /** The request code of the gallery picker started for a custom icon (see com.android.launcher3.Launcher.onActivityResult). */
    public static final int REQUEST_PICK_ICON = 0x1c0;

    /** Where the custom icon of an app component is kept: a PNG in the app's files. */
    private static java.io.File customIconFile(Context context, String packageName, String className) {
        return new java.io.File(new java.io.File(context.getFilesDir(), "custom_icons"), packageName + "@" + className + ".png");
    }

    /** Stores a PNG as the custom icon of the component; null removes it. */
    public static void saveCustomIcon(Context context, String packageName, String className, byte[] png) {
        java.io.File file = customIconFile(context, packageName, className);
        if (png == null) {
            file.delete();
            return;
        }
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(png);
        } catch (java.io.IOException e) {
            android.util.Log.e("UiUtils", "Cannot store the icon of " + packageName + "/" + className, e);
        }
    }

    /** Stores the bitmap as the custom icon of the component; null removes it. */
    public static void setCustomIcon(Context context, String packageName, String className, Bitmap icon) {
        saveCustomIcon(context, packageName, className, icon == null ? null : bitmapToBytes(icon));
    }

    /** The component's custom icon, or null if none is stored. */
    public static Bitmap loadIconBitmap(Context context, String packageName, String className) {
        java.io.File file = customIconFile(context, packageName, className);
        try {
            byte[] png = java.nio.file.Files.readAllBytes(file.toPath());
            return android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static byte[] bitmapToBytes(Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The drawable as PNG bytes. */
    public static byte[] drawableToBytes(Drawable drawable) {
        return bitmapToBytes(drawableToBitmap(drawable));
    }

    /** The items of the icon cache. */
    public static java.util.Set<ItemInfo> loadIconSet(IconCache cache) {
        return new java.util.HashSet<>(cache.getItems());
    }

    /** Stores a map of package name to on/off under the key of the launcher's settings. */
    public static void saveMap(Context context, String key, java.util.Map<String, Boolean> map) {
        AppPreferences.getPrefs(context).edit().putString(key, new com.google.gson.Gson().toJson(map)).apply();
    }

    /** The map stored under the key, empty if none is. */
    public static java.util.Map<String, Boolean> loadMap(Context context, String key) {
        String json = AppPreferences.getPrefs(context).getString(key, null);
        java.util.Map<String, Boolean> map = json == null ? null
                : new com.google.gson.Gson().<java.util.Map<String, Boolean>>fromJson(json, new com.google.gson.reflect.TypeToken<java.util.Map<String, Boolean>>() { }.getType());
        return map == null ? new java.util.HashMap<>() : map;
    }

    /** The value held within [min, max]: where a dragged sheet stands between open and closed. */
    public static float lerp(float value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Ends an app: its background processes, and the process of the given pid. */
    public static void killProcess(android.app.ActivityManager activityManager, int pid, String packageName) {
        activityManager.killBackgroundProcesses(packageName);
        android.os.Process.killProcess(pid);
    }

    /** Clears an app's data through the running launcher's package manager. */
    public static void clearAppData(String packageName) {
        com.android.launcher3.Launcher launcher = com.android.launcher3.Launcher.getInstance();
        if (launcher == null) {
            return;
        }
        try {
            launcher.getPackageManager().clearApplicationUserData(packageName, null);
        } catch (RuntimeException | LinkageError e) {
            android.util.Log.e("UiUtils", "Cannot clear the data of " + packageName, e);
        }
    }

    /** Opens the gallery to pick an image; the result comes back as REQUEST_PICK_ICON. */
    public static void openGallery(Activity activity) {
        activity.startActivityForResult(new android.content.Intent(android.content.Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_ICON);
    }

    public static void startGalleryPicker(Activity activity) {
        openGallery(activity);
    }

    /** The package names of the installed icon packs, each once. */
    public static java.util.ArrayList<String> getPackageNames() {
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (IconPackInfo pack : IconPackRegistry.iconPacks) {
            if (!names.contains(pack.packageName)) {
                names.add(pack.packageName);
            }
        }
        return names;
    }

    /** The icons (PNG bytes) of the installed icon packs, in the order of getPackageNames(). */
    public static java.util.ArrayList<byte[]> getDefaultPackages() {
        java.util.ArrayList<byte[]> icons = new java.util.ArrayList<>();
        java.util.ArrayList<String> seen = new java.util.ArrayList<>();
        for (IconPackInfo pack : IconPackRegistry.iconPacks) {
            if (!seen.contains(pack.packageName)) {
                seen.add(pack.packageName);
                icons.add(pack.icon == null ? null : bitmapToBytes(pack.icon));
            }
        }
        return icons;
    }

    /** Asks for notification access, opening its settings screen on OK. */
    public static void showPermissionDialog(Activity activity) {
        new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle(com.universallauncher.universallauncher.R.string.notification_access_title)
                .setMessage(com.universallauncher.universallauncher.R.string.notification_access_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(
                        new android.content.Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // Intro, theme and colour

    // Launcher panels
}
