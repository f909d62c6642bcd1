package unnamed;

import com.universallauncher.universallauncher.R;

/**
 * Fetches the latest published version of the Glance app, as CompanionChecker does, from the
 * setting {@code pref_glanceVersionUrl} (by default R.string.a_glance_version_url).
 */
public class GlanceChecker extends CompanionChecker {

    public static void fetchLatestVersion(Callback callback) {
        fetch("pref_glanceVersionUrl", R.string.a_glance_version_url, callback);
    }
}
