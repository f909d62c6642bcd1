package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.content.ContextCompat;

import com.universallauncher.universallauncher.R;

/**
 * Fingerprint checks for the settings screens: whether the device can check a finger now, and a
 * dialog that checks one (with(context).setTitle(..).setDescription(..).setCallback(..).setStyle(..)
 * .show()).
 */
public class FingerprintHelper {
    private final Context context;
    private int title;
    private int description;
    private int style = FingerprintStyles.INSTANCE.getStyle();
    private FingerprintCallback callback;

    private FingerprintHelper(Context context) {
        this.context = context;
    }

    /** A sensor, the permission, an enrolled finger and a secure lock screen. */
    public static boolean isAvailable(Context context) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        return manager != null && keyguard != null && manager.isHardwareDetected()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED
                && manager.hasEnrolledFingerprints() && keyguard.isKeyguardSecure();
    }

    public static FingerprintHelper with(Context context) {
        return new FingerprintHelper(context);
    }

    public FingerprintHelper setTitle(int titleRes) {
        title = titleRes;
        return this;
    }

    public FingerprintHelper setDescription(int descriptionRes) {
        description = descriptionRes;
        return this;
    }

    public FingerprintHelper setCallback(FingerprintCallback fingerprintCallback) {
        callback = fingerprintCallback;
        return this;
    }

    public FingerprintHelper setStyle(int themeRes) {
        style = themeRes;
        return this;
    }

    /**
     * Shows the dialog and listens to the sensor. A recognised finger closes it and calls
     * onSuccess; a finger not recognised calls onFailure and the dialog waits for another; an
     * error (cancel, too many tries) closes it and calls onFailure.
     */
    public void show() {
        final AlertDialog dialog = new AlertDialog.Builder(context, style).setTitle(title)
                .setMessage(description).setNegativeButton(R.string.cancel, null).create();
        final FingerprintAuthenticator authenticator = new FingerprintAuthenticator(context) {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                callback.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                dialog.setMessage(context.getString(R.string.fingerprint_failed));
                callback.onFailure();
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence message) {
                dialog.setMessage(message);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence message) {
                dialog.dismiss();
                callback.onFailure();
            }
        };
        dialog.setOnDismissListener(d -> authenticator.cancel());
        dialog.show();
        authenticator.authenticate(context.getSystemService(FingerprintManager.class), null);
    }
}
