/*
 * Writes, lists, restores, deletes and shares settings backups in one folder, each file a JSON
 * object mapping a setting key to a two-element array of a type tag and the value. createBackup
 * tags each value with its Java class name, and restoreBackup switches on that tag to pick the
 * matching editor call. All five operations resolve paths through getFolder. createBackup and
 * restoreBackup report I/O and JSON failures as a warning toast instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.universallauncher.universallauncher.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Backups of the settings: one file per backup, named as the user names it, in the backup folder
 * of the app's storage. A backup holds every setting but the licence key, as JSON
 * (key: [type, value]); restoring one replaces the settings with it and keeps the licence key.
 */
public class ConfigBackup {
    /** The backup folder; when null, backup/ in the app's external files folder. */
    public static File folder;
    static final String AUTHORITY = "com.universallauncher.universallauncher.backups";

    /**
     * The folder field wins when set; otherwise a fixed path under external storage is used, so
     * setting folder moves every backup operation elsewhere.
     */
    static File getFolder() {
        return folder != null ? folder : new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.universallauncher.universallauncher/files/backup");
    }

    public static void createBackup(Activity activity, String name) {
        File file = new File(getFolder(), name);
        try {
            // A name holding a path separator, such as "a/b", gets a parent other than the folder
            // and is refused. The folder is made on first use, and failing to make it is reported
            // like a write failure.
            if (!getFolder().equals(file.getParentFile()) || !(getFolder().isDirectory() || getFolder().mkdirs())) {
                throw new IOException(name);
            }
            JSONObject json = new JSONObject();
            for (Map.Entry<String, ?> entry : AppPreferences.getPrefs(activity).getAll().entrySet()) {
                Object value = entry.getValue();
                if (!entry.getKey().equals(AppPreferences.LICENSE_KEY)) {
                    // For example, an Integer 3 is stored as ["Integer",3] and a string set as
                    // ["Set",["a","b"]]; the first element is the tag restoreBackup reads back.
                    json.put(entry.getKey(), value instanceof Set
                            ? new JSONArray().put("Set").put(new JSONArray((Set<?>) value))
                            : new JSONArray().put(value.getClass().getSimpleName()).put(value));
                }
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.toString(2).getBytes(StandardCharsets.UTF_8));
            }
            ToastUtils.showInfo(activity, activity.getString(R.string.backup_created), Toast.LENGTH_SHORT);
        } catch (IOException | JSONException e) {
            ToastUtils.showWarning(activity, activity.getString(R.string.backup_failed), Toast.LENGTH_SHORT);
        }
    }

    /** The backups' names, sorted. */
    public static ArrayList<String> listBackups() {
        ArrayList<String> names = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list; subfolders are skipped.
        File[] files = getFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    public static void restoreBackup(Activity activity, String name) {
        try (FileInputStream in = new FileInputStream(new File(getFolder(), name))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole file in 4 KB chunks; read returns -1 at end of file, which ends the
            // loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            // The licence is read before clear() so it survives; the editor applies clear() before
            // the puts, whatever their order.
            String licence = AppPreferences.getLicenseKey(activity);
            SharedPreferences.Editor editor = AppPreferences.getPrefs(activity).edit().clear();
            // An empty licence is not written back, so the key stays absent.
            if (!licence.isEmpty()) {
                editor.putString(AppPreferences.LICENSE_KEY, licence);
            }
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray entry = json.getJSONArray(key);
                // A licence key found in the file is ignored, so a backup never replaces the
                // current licence.
                if (key.equals(AppPreferences.LICENSE_KEY)) {
                    continue;
                }
                switch (entry.getString(0)) {
                    case "Boolean": editor.putBoolean(key, entry.getBoolean(1)); break;
                    case "Integer": editor.putInt(key, entry.getInt(1)); break;
                    case "Long": editor.putLong(key, entry.getLong(1)); break;
                    case "Float": editor.putFloat(key, (float) entry.getDouble(1)); break;
                    case "Set":
                        Set<String> set = new HashSet<>();
                        JSONArray items = entry.getJSONArray(1);
                        for (int i = 0; i < items.length(); i++) {
                            set.add(items.getString(i));
                        }
                        editor.putStringSet(key, set);
                        break;
                    // "String", and any tag not listed, is restored as a string; a "Float" value
                    // is read as a double and narrowed.
                    default: editor.putString(key, entry.getString(1));
                }
            }
            // Nothing reaches the settings before this line, so a file that fails to parse part
            // way leaves the old settings whole; apply writes in the background.
            editor.apply();
            ToastUtils.showInfo(activity, activity.getString(R.string.backup_restored), Toast.LENGTH_SHORT);
        } catch (IOException | JSONException e) {
            ToastUtils.showWarning(activity, activity.getString(R.string.backup_not_read), Toast.LENGTH_SHORT);
        }
    }

    public static void deleteBackup(Activity activity, String name) {
        // A missing file or a failed delete shows no message.
        if (new File(getFolder(), name).delete()) {
            ToastUtils.showInfo(activity, activity.getString(R.string.backup_deleted), Toast.LENGTH_SHORT);
        }
    }

    /** Offers the backup file to the apps that take one (through the app's file provider). */
    public static void shareBackup(Context context, String name) {
        // getUriForFile needs this authority to name the app's FileProvider and the file to lie
        // under a path that provider serves.
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(getFolder(), name));
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/json")
                .putExtra(Intent.EXTRA_STREAM, uri).putExtra(Intent.EXTRA_SUBJECT, name)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets a non-activity context start the chooser; the read grant lets the chosen
        // app open the content URI.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share_config))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
