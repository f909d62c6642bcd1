package unnamed;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.android.launcher3.Launcher;

/**
 * Listens to the fingerprint sensor for the fingerprint panel on the launcher and writes each
 * answer to the panel's errorText (as FingerprintAuthenticator does). A recognised finger, while the
 * panel is still open, closes it and opens the locked app.
 */
public class PackageFingerprintHandler extends FingerprintAuthenticator {
    protected final Launcher launcher;
    private final String packageName;

    public PackageFingerprintHandler(Launcher launcher, String packageName) {
        super(launcher);
        this.launcher = launcher;
        this.packageName = packageName;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        authenticate(manager, cryptoObject);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The panel is type 4; once the user has closed it, a late finger opens nothing.
        AbstractSheet panel = AbstractSheet.getSheet(launcher, 4);
        if (panel != null) {
            UiUtils.markUnlocked(launcher);
            panel.close(true);
            open();
        }
    }

    /** Opens the unlocked item. */
    protected void open() {
        Intent intent = launcher.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            launcher.startActivity(intent);
        }
    }
}
