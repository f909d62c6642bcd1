package unnamed;

import android.content.Context;
import android.util.Log;

import com.universallauncher.universallauncher.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the latest published version of the companion app over HTTP. The address is the
 * setting {@code pref_companionVersionUrl}, by default the publisher's (R.string.companion_version_url);
 * the reply is the version number as plain text. The callback runs on a background thread, and
 * only when a number came back.
 */
public class CompanionChecker {

    public interface Callback {
        void onLatestVersion(double version);
    }

    public static void fetchLatestVersion(Callback callback) {
        fetch("pref_companionVersionUrl", R.string.companion_version_url, callback);
    }

    static void fetch(String urlKey, int defaultUrl, Callback callback) {
        new Thread(() -> {
            double latest;
            try {
                // The checkers are called without a context: the settings are the application's.
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                String url = AppPreferences.getPrefs(app).getString(urlKey, app.getString(defaultUrl));
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream(); Scanner reply = new Scanner(in, "UTF-8")) {
                    latest = Double.parseDouble(reply.useDelimiter("\\A").next().trim());
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.w("CompanionChecker", "No published version from " + urlKey, e);
                return;
            }
            callback.onLatestVersion(latest);
        }, "version-check").start();
    }
}
