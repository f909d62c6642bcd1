/*
 * Starts a sensor check with authenticate and keeps its CancellationSignal so cancel can stop it.
 * Each framework callback becomes a message in the screen's errorText. The context must be the
 * Activity that holds that TextView, since show casts it on every callback.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

/**
 * Listens to the fingerprint sensor for a fingerprint screen (layout activity_fingerprint) and
 * writes each answer to its errorText. A recognised finger returns RESULT_OK with the boolean
 * extra "result" true to the screen's caller and closes the screen.
 */
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {
    private final Context context;
    private CancellationSignal cancellationSignal;

    public FingerprintAuthenticator(Context context) {
        this.context = context;
    }

    public void authenticate(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // Without the permission nothing is started, and no callback ever arrives.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        // Flags are 0 and the Handler is null, so the framework delivers the callbacks on the main
        // thread.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /** Stops listening. */
    public void cancel() {
        // Calling cancel before authenticate does nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence message) {
        // Errors and hints both arrive with a ready message from the framework, which is shown as
        // is.
        show(message);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence message) {
        show(message);
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger was read but not recognised; the sensor keeps listening for another try.
        show(context.getString(R.string.fingerprint_failed));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Activity activity = (Activity) context;
        // show returns the TextView so the success text can be recoloured before the screen
        // closes.
        TextView text = show(context.getString(R.string.fingerprint_succeeded));
        text.setTextColor(ResourceUtils.getColor(context, R.color.colorPrimaryDarkFinger));
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", true));
        activity.finish();
    }

    private TextView show(CharSequence message) {
        TextView text = ((Activity) context).findViewById(R.id.errorText);
        text.setText(message);
        return text;
    }
}
