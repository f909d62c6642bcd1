package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's settings, kept in one preferences file that every screen shares.
 */
public class LauncherPrefs {
    public static final String PREFS_NAME = "com.universallauncher.universallauncher.prefs";
    static final String LICENSE_KEY = "license_key";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setLicenseKey(Context context, String key) {
        getPrefs(context).edit().putString(LICENSE_KEY, key).apply();
    }

    public static String getLicenseKey(Context context) {
        return getPrefs(context).getString(LICENSE_KEY, "");
    }
}
