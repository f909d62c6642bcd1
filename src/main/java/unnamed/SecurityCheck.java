package unnamed;

import com.android.launcher3.Launcher;

/**
 * Whether the fingerprint lock list asks for a finger before it opens.
 */
public class SecurityCheck {

    /**
     * Required while some app is locked by fingerprint, so only its owner can unlock it; also
     * when the locks cannot be read because the home is not running.
     */
    public static boolean isRequired() {
        Launcher launcher = Launcher.getInstance();
        return launcher == null
                || !AppPreferences.getEntries(launcher, AppPreferences.FINGERPRINT_LOCKED_APPS).isEmpty();
    }
}
