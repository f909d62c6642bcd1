package unnamed;

import android.content.Context;

import com.universallauncher.license.LicenseService;

public class LauncherUtils {

    /** The key the licence service issues for this install, or null when it grants none. */
    public static String getLicenseKey(Context context) {
        return LicenseService.requestKey(context);
    }
}
