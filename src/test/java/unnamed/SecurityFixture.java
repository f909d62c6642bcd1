/*
 * Static helpers for the security screens' tests. They reach the Robolectric application, register
 * a launchable app with the package manager and make the fingerprint path usable. They also drive
 * preference rows, dialogs and password fields. The click and answer helpers idle the main looper
 * after acting, so posted handlers have run before a test asserts.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.universallauncher.keystore.AndroidKeyStoreProvider;
import com.universallauncher.universallauncher.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** What the security tests share: an installed app, a ready fingerprint sensor, dialog and key input. */
public final class SecurityFixture {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a launchable app (call before the screen starts). */
    public static ComponentName installApp(String packageName, String label) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo info = shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        // The MAIN action with the LAUNCHER category is what makes the activity appear in launcher
        // queries.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /** A sensor with one enrolled finger, the permission, a secure lock screen and the key store. */
    public static ShadowFingerprintManager fingerprintReady() {
        // Installed first so that key work done by the screen finds a keystore provider.
        AndroidKeyStoreProvider.install();
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // One enrolled finger, so the manager reports that fingerprints are enrolled.
        sensor.setDefaultFingerprints(1);
        shadowOf(app().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        return sensor;
    }

    /** Taps a preference of the screen's preference fragment. */
    public static void click(Activity screen, String key) {
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        // Idles so the click's posted work, such as showing a dialog, has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Fills the latest dialog's fields and presses OK. */
    public static AlertDialog answer(String... fields) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
        // Field i goes into child i of the dialog's view, so its first children must be EditTexts
        // in the order of the arguments. A missing child or a child of another type makes this
        // throw.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) layout.getChildAt(i)).setText(fields[i]);
        }
        // OK is pressed only after every field is filled, so the dialog's handler reads the typed
        // values.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Types into a password screen and presses Enter. */
    public static void enterPassword(Activity screen, String text) {
        EditText input = screen.findViewById(R.id.password_input);
        input.setText(text);
        // Both the down and the up event are sent, so the screen sees a full Enter press whichever
        // action it listens for.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    public static String message(Activity screen) {
        return ((android.widget.TextView) screen.findViewById(R.id.errorText)).getText().toString();
    }
}
