package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.Palette;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.universallauncher.license.LicenseService;
import com.universallauncher.universallauncher.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    // Settings screens

    /** The companion app (it brings the Google Now page), the Glance app and Fast Finder. */
    static final String COMPANION_PACKAGE = "com.universallauncher.companion";
    static final String GLANCE_PACKAGE = "com.universallauncher.glance";
    static final String FAST_FINDER_PACKAGE = "in.denim.fastfinder";

    public static void showProjectInfo(Context context) {
        showText(context, R.string.info_title,
                R.string.info_text);
    }

    public static void showLicense(Context context) {
        showText(context, R.string.license_title,
                R.string.license_text);
    }

    public static void showTranslations(Context context) {
        showText(context, R.string.translations_title,
                R.string.translations_text);
    }

    public static void showChangelog(Context context) {
        showText(context, R.string.changelog_title,
                R.string.changelog_text);
    }

    private static void showText(Context context, int title, int text) {
        new android.app.AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    /** An installed app's version name as a number ("2.5.1" gives 2.5), or -1 when it is not installed. */
    private static float getAppVersion(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            Matcher number = Pattern.compile("\\d+(\\.\\d+)?").matcher(name == null ? "" : name);
            return number.find() ? Float.parseFloat(number.group()) : 0f;
        } catch (PackageManager.NameNotFoundException e) {
            return -1f;
        }
    }

    public static float getCompanionVersion(Context context) {
        return getAppVersion(context, COMPANION_PACKAGE);
    }

    public static float getFlickAGlanceVersion(Context context) {
        return getAppVersion(context, GLANCE_PACKAGE);
    }

    public static boolean isCompanionInstalled(Context context) {
        return getCompanionVersion(context) >= 0f;
    }

    public static boolean isFastFinderInstalled(Context context) {
        return getAppVersion(context, FAST_FINDER_PACKAGE) >= 0f;
    }

    /** Starts an app's launcher activity, or says that it is not installed. */
    private static void openApp(Context context, String packageName, int notFound) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            Toast.makeText(context, notFound, Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openCompanion(Context context) {
        openApp(context, COMPANION_PACKAGE, R.string.version_companion_not_found);
    }

    public static void openFlickAGlance(Context context) {
        openApp(context, GLANCE_PACKAGE, R.string.version_a_glance_not_found);
    }

    /** Says that a newer version is published; "Update" opens the download page. */
    private static void showUpdate(Context context, int app, double newest, String url) {
        new android.app.AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setTitle(R.string.update_title)
                .setMessage(context.getString(R.string.update_message, String.valueOf(newest), context.getString(app)))
                .setPositiveButton(R.string.update_button, (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showCompanionUpdate(Context context, double newest, String url) {
        showUpdate(context, R.string.companion_app, newest, url);
    }

    public static void showFlickAGlanceUpdate(Context context, double newest, String url) {
        showUpdate(context, R.string.a_glance_app, newest, url);
    }

    // Settings screens: folders, icons, icon and text size

    /** The installed icon packs' labels, in the order of getIconPackIcons. */
    public static ArrayList<String> getIconPackLabels() {
        ArrayList<String> labels = new ArrayList<>();
        for (IconPackInfo pack : AppRegistry.iconPacks) {
            labels.add(pack.label.toString());
        }
        return labels;
    }

    public static ArrayList<Bitmap> getIconPackIcons() {
        ArrayList<Bitmap> icons = new ArrayList<>();
        for (IconPackInfo pack : AppRegistry.iconPacks) {
            icons.add(pack.icon);
        }
        return icons;
    }

    /** Whether the package is a clock app (it shows alarms), whose icon can show the time. */
    public static boolean supportsDynamicClock(Context packageContext) {
        Intent alarms = new Intent(AlarmClock.ACTION_SHOW_ALARMS)
                .setPackage(packageContext.getPackageName());
        return !packageContext.getPackageManager().queryIntentActivities(alarms, 0).isEmpty();
    }

    public static boolean supportsDynamicClock(ComponentName component) {
        for (IconPackInfo app : AppRegistry.apps) {
            if (app.componentName.equals(component)) {
                return supportsDynamicClock(app.packageContext);
            }
        }
        return false;
    }

    /** A mutable ARGB copy of an icon, for the mask helpers to draw on and read. */
    public static Bitmap prepareIcon(Bitmap icon) {
        return icon.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** A blurred copy: shrunk by the radius, then scaled back up with filtering. */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / radius), Math.max(1, h / radius), true);
        return Bitmap.createScaledBitmap(small, w, h, true);
    }

    private static int paletteColor(Bitmap bitmap) {
        return Palette.from(bitmap).generate().getDominantColor(Color.WHITE);
    }

    /** The dominant colour of the bitmap, darkened by the factor. */
    public static int dominantColor(Bitmap bitmap, float factor) {
        return adjustColor(paletteColor(bitmap), factor);
    }

    /** The dominant colour of the bitmap blurred with the radius. */
    public static int extractColor(Bitmap bitmap, int blurRadius) {
        return paletteColor(blur(bitmap, blurRadius));
    }

    /** The colour with its red, green and blue scaled by the factor (alpha kept). */
    public static int adjustColor(int color, float factor) {
        return Color.argb(color >>> 24, Math.round(((color >> 16) & 0xff) * factor),
                Math.round(((color >> 8) & 0xff) * factor), Math.round((color & 0xff) * factor));
    }

    /**
     * The icon on a background of the colour, both cut to the mask drawable's shape: the mask's
     * opaque part keeps the pixels, the rest becomes transparent.
     */
    public static Bitmap createMaskedIcon(Activity activity, Bitmap icon, int color, int maskRes) {
        int size = Math.max(icon.getWidth(), icon.getHeight());
        int inset = size / 6;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(color);
        canvas.drawBitmap(icon, null, new Rect(inset, inset, size - inset, size - inset),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        Drawable mask = ResourceUtils.getDrawable(activity, maskRes);
        Bitmap maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        mask.setBounds(0, 0, size, size);
        mask.draw(new Canvas(maskBitmap));
        Paint cut = new Paint();
        cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, cut);
        return out;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // Settings screens: dock, layout, page indicator, drawer

    /** Cross-window blur exists from Android 12; the system turns it off on low-RAM devices. */
    public static final boolean blurSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

    /** A copy of the bitmap with its opaque pixels painted in the given colour. */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    /** Rebuilds the running launcher after delayMillis, so it lays itself out from the settings again. */
    public static void reloadLauncher(Context context, int delayMillis) {
        com.android.launcher3.Launcher launcher = com.android.launcher3.Launcher.getLauncher(context);
        if (launcher != null) {
            launcher.getDragLayer().postDelayed(launcher::recreate, delayMillis);
        }
    }

    /** Tells the user that a pro feature is locked on this install. */
    public static void showFeatureUnavailable(Context context) {
        Toast.makeText(context, R.string.feature_unavailable,
                Toast.LENGTH_SHORT).show();
    }

    // Notifications

    /** A map of booleans stored as JSON under the key in the launcher's preferences (empty if none). */
    public static Map<String, Boolean> loadBooleanMap(Context context, String key) {
        return new Gson().fromJson(AppPreferences.getPrefs(context).getString(key, "{}"),
                new TypeToken<HashMap<String, Boolean>>() {}.getType());
    }

    public static void saveBooleanMap(Context context, String key, Map<String, Boolean> map) {
        AppPreferences.getPrefs(context).edit().putString(key, new Gson().toJson(map)).apply();
    }

    /**
     * The icon with its notification badge at the corner picked on the notification screen: a dot
     * in the dot colour (or the icon's own colour) sized by the picked ratio or, with custom dots
     * on, the count in the count colours.
     */
    public static Bitmap drawBadge(Context context, Bitmap icon, int count) {
        String alignment = AppPreferences.getDotsAlignment(context);
        if (AppPreferences.isCustomDotsEnabled(context)) {
            int color = AppPreferences.getNotificationCountColor(context);
            return drawDot(context, icon, alignment, 0.25F,
                    color == -1 ? ResourceUtils.getColor(context, R.color.colorAccent) : color,
                    String.valueOf(count), AppPreferences.getNotificationCountTextColor(context));
        }
        return drawDot(context, icon, alignment, 0.25F * AppPreferences.getDotsSize(context), dotColor(context, icon), null, 0);
    }

    /** A copy of the icon with a dot at the named corner (a label: top right, bottom left, ...). */
    public static Bitmap createAlignmentPreview(Context context, Bitmap icon, String alignment) {
        return drawDot(context, icon, alignment, 0.15F, dotColor(context, icon), null, 0);
    }

    /** A copy of the icon with a dot at the top right, its radius size hundredths of the width. */
    public static Bitmap createSizePreview(Context context, Bitmap icon, int size) {
        return drawDot(context, icon, null, size / 100F, dotColor(context, icon), null, 0);
    }

    private static int dotColor(Context context, Bitmap icon) {
        return AppPreferences.isDynamicDotsColorEnabled(context)
                ? Bitmap.createScaledBitmap(icon, 1, 1, true).getPixel(0, 0) | 0xFF000000
                : AppPreferences.getDotsColor(context);
    }

    private static Bitmap drawDot(Context context, Bitmap icon, String alignment, float radius, int color,
                                  String text, int textColor) {
        Bitmap badged = icon.copy(Bitmap.Config.ARGB_8888, true);
        float r = badged.getWidth() * radius;
        String left1 = context.getString(R.string.top_left);
        String left2 = context.getString(R.string.bottom_left);
        boolean left = left1.equals(alignment) || left2.equals(alignment);
        boolean bottom = left2.equals(alignment)
                || context.getString(R.string.bottom_right).equals(alignment);
        float cx = left ? r : badged.getWidth() - r;
        float cy = bottom ? badged.getHeight() - r : r;
        Canvas canvas = new Canvas(badged);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r, paint);
        if (text != null) {
            paint.setColor(textColor);
            paint.setTextSize(r * 1.2F);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
        return badged;
    }

    // Gestures, voice, app shortcuts, backups

    /** The gesture waiting for the shortcut picker's result (request 10000). */
    public static String pendingGestureKey;

    /** A gesture's choices: "nothing", every built-in action, then the given apps' labels. */
    public static List<String> getAvailableApps(Context context, List<? extends IconPackInfo> apps) {
        return GestureActionHelper.choices(context, true, apps);
    }

    /** A voice keyword's choices: "nothing", the built-in actions a keyword can run, then the apps. */
    public static List<String> getInstalledApps(Context context, List<? extends IconPackInfo> apps) {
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
        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void showPermissionDialog(final Activity activity) {
        new android.app.AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.accessibility_needed)
                .setPositiveButton(R.string.ok, (dialog, which) -> requestAccessibility(activity))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Arms a gesture for a shortcut: starts the system's shortcut picker, whose result (request
     * 10000) the gestures screen stores for pendingGestureKey.
     */
    public static void setGestureEnabled(Activity activity, String gesture, boolean pick) {
        pendingGestureKey = pick ? gesture : null;
        if (pick) {
            activity.startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT), 10000);
        }
    }

    /** Saves a voice keyword and the action it runs, keyed by the action's package (one keyword each). */
    public static void saveHotword(Context context, String keyword, String action, String packageName, String className) {
        Set<String> keys = new HashSet<>(AppPreferences.getPrefs(context)
                .getStringSet("prefs_hotwords_entries", new HashSet<String>()));
        keys.add(packageName);
        AppPreferences.getPrefs(context).edit().putStringSet("prefs_hotwords_entries", keys)
                .putString("hotword__" + packageName, keyword).putString("appname__" + packageName, action)
                .putString("package__" + packageName, packageName).putString("class__" + packageName, className).apply();
    }

    public static void removeHotword(Activity activity, String packageName) {
        Set<String> keys = new HashSet<>(AppPreferences.getPrefs(activity)
                .getStringSet("prefs_hotwords_entries", new HashSet<String>()));
        keys.remove(packageName);
        AppPreferences.getPrefs(activity).edit().putStringSet("prefs_hotwords_entries", keys).remove("hotword__" + packageName)
                .remove("appname__" + packageName).remove("package__" + packageName).remove("class__" + packageName).apply();
    }

    /** Opens the system's home-app setting, where the user makes this launcher the default. */
    public static void askDefaultLauncher(Context context) {
        context.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void restartLauncher(AppStateHolder controller, Context context, int delayMillis) {
        controller.restart(context, delayMillis);
    }

    /** Clears every setting but the licence key, so each reads its default again. */
    public static void restoreDefaultSettings(Context context) {
        String licence = AppPreferences.getLicenseKey(context);
        SharedPreferences.Editor editor = AppPreferences.getPrefs(context).edit().clear();
        if (!licence.isEmpty()) {
            editor.putString(AppPreferences.LICENSE_KEY, licence);
        }
        editor.apply();
        LauncherFlags.settingsChanged = true;
        Toast.makeText(context, R.string.defaults_restored,
                Toast.LENGTH_SHORT).show();
    }

    // Security

    /** The platform has the fingerprint API (Android 6.0 and later). */
    public static final boolean fingerprintSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /** The device can check a fingerprint now: the API, a sensor, the permission, an enrolled finger, a secure lock screen. */
    public static boolean isFingerprintSupported(Context context, com.android.launcher3.Launcher launcher) {
        return fingerprintSupported && FingerprintHelper.isAvailable(context);
    }

    /**
     * The one reversible encoding of the stored password's key (and of the passwords that earlier
     * versions stored): Base64 of the UTF-8 text. null stays null.
     */
    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    public static String encrypt(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String encoded) {
        return encoded == null ? null : new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
    }

    /** A password's stored form: Base64 of a random 16-byte salt and its PBKDF2 hash. null stays null. */
    public static String hashPassword(String password) {
        if (password == null) {
            return null;
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        byte[] stored = Arrays.copyOf(salt, 48);
        System.arraycopy(pbkdf2(password, salt), 0, stored, 16, 32);
        return Base64.encodeToString(stored, Base64.NO_WRAP);
    }

    /** Whether the typed password is the stored one: hashPassword's form, or the encrypt form of earlier versions. */
    public static boolean checkPassword(String typed, String stored) {
        if (stored == null) {
            return false;
        }
        byte[] value = Base64.decode(stored, Base64.NO_WRAP);
        if (value.length != 48) {
            return typed.equals(decrypt(stored));
        }
        return MessageDigest.isEqual(pbkdf2(typed, Arrays.copyOf(value, 16)),
                Arrays.copyOfRange(value, 16, 48));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // Pro settings

    /** Tells the user that the setting needs the Pro version. */
    public static void showUnavailableMessage(Context context) {
        new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.unlock_title)
                .setMessage(R.string.unlock_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showFastFinderMissing(Context context) {
        Toast.makeText(context, R.string.fast_finder_needed,
                Toast.LENGTH_LONG).show();
    }

    // Icon packs and icon editing
    /** The request code of the gallery picker started for a custom icon (see com.android.launcher3.Launcher.onActivityResult). */
    public static final int REQUEST_PICK_ICON = 0x1c0;

    /** Where the custom icon of an app component is kept: a PNG in the app's files. */
    private static File customIconFile(Context context, String packageName, String className) {
        return new File(new File(context.getFilesDir(), "custom_icons"), packageName + "@" + className + ".png");
    }

    /** Stores a PNG as the custom icon of the component; null removes it. */
    public static void saveCustomIcon(Context context, String packageName, String className, byte[] png) {
        File file = customIconFile(context, packageName, className);
        if (png == null) {
            file.delete();
            return;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        } catch (IOException e) {
            Log.e("UiUtils", "Cannot store the icon of " + packageName + "/" + className, e);
        }
    }

    /** Stores the bitmap as the custom icon of the component; null removes it. */
    public static void setCustomIcon(Context context, String packageName, String className, Bitmap icon) {
        saveCustomIcon(context, packageName, className, icon == null ? null : bitmapToBytes(icon));
    }

    /** The component's custom icon, or null if none is stored. */
    public static Bitmap loadIconBitmap(Context context, String packageName, String className) {
        File file = customIconFile(context, packageName, className);
        try {
            byte[] png = Files.readAllBytes(file.toPath());
            return BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The drawable as PNG bytes. */
    public static byte[] drawableToBytes(Drawable drawable) {
        return bitmapToBytes(drawableToBitmap(drawable));
    }

    /** The items of the icon cache. */
    public static Set<ItemInfo> loadIconSet(IconCache cache) {
        return new HashSet<>(cache.getItems());
    }

    /** Ends an app: its background processes, and the process of the given pid. */
    public static void killProcess(ActivityManager activityManager, int pid, String packageName) {
        activityManager.killBackgroundProcesses(packageName);
        Process.killProcess(pid);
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
            Log.e("UiUtils", "Cannot clear the data of " + packageName, e);
        }
    }

    /** Opens the gallery to pick an image; the result comes back as REQUEST_PICK_ICON. */
    public static void openGallery(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_ICON);
    }

    /** The package names of the installed icon packs, each once. */
    public static ArrayList<String> getPackageNames() {
        ArrayList<String> names = new ArrayList<>();
        for (IconPackInfo pack : AppRegistry.iconPacks) {
            if (!names.contains(pack.packageName)) {
                names.add(pack.packageName);
            }
        }
        return names;
    }

    /** The icons (PNG bytes) of the installed icon packs, in the order of getPackageNames(). */
    public static ArrayList<byte[]> getDefaultPackages() {
        ArrayList<byte[]> icons = new ArrayList<>();
        ArrayList<String> seen = new ArrayList<>();
        for (IconPackInfo pack : AppRegistry.iconPacks) {
            if (!seen.contains(pack.packageName)) {
                seen.add(pack.packageName);
                icons.add(pack.icon == null ? null : bitmapToBytes(pack.icon));
            }
        }
        return icons;
    }

    /** Asks for notification access, opening its settings screen on OK. */
    public static void showNotificationAccessDialog(Activity activity) {
        new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle(R.string.notification_access_title)
                .setMessage(R.string.notification_access_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(
                        new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // Launcher panels

    /** The value held within lower..upper. */
    public static float boundToRange(float value, int lower, int upper) {
        return Math.max(lower, Math.min(upper, value));
    }

    /**
     * A lock panel was passed: the launcher skips its lock when it comes back from the unlocked
     * app or folder (LauncherFlags.skipLock, as when the security screen leaves).
     */
    public static void markUnlocked(com.android.launcher3.Launcher launcher) {
        LauncherFlags.skipLock = true;
    }
}
