package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Consumer;

/** What the two pro screens' tests share: rows, the chooser, dialogs and the lock screens' results. */
public final class ProFixture {

    public static PreferenceFragment fragment(Activity screen) {
        return (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
    }

    public static boolean enabled(Activity screen, String key) {
        return fragment(screen).findPreference(key).isEnabled();
    }

    public static String summary(Activity screen, String key) {
        return String.valueOf(fragment(screen).findPreference(key).getSummary());
    }

    public static String dialogTitle() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** Taps the row of the open chooser whose label is the given one. */
    public static void pick(String label) {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = chooser.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (label.equals(rows.getItem(i))) {
                shadowOf(chooser).clickOnItem(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    public static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The key action stored under the row's key: label, package, class. */
    public static void assertStored(String key, String label, String pkg, String cls) {
        android.content.SharedPreferences prefs = AppPreferences.getPrefs(SecurityFixture.app());
        assertEquals(label, prefs.getString(key + "Label", null));
        assertEquals(pkg, prefs.getString(key + "Package", null));
        assertEquals(cls, prefs.getString(key + "Class", null));
    }

    /** Runs the screen the settings screen started for a result, lets it act, and hands its result back. */
    public static void answerFor(Activity settings, Class<? extends Activity> expected, int requestCode, Consumer<Activity> act) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        Activity lock = Robolectric.buildActivity(expected, started.intent).setup().get();
        act.accept(lock);
        shadowOf(settings).receiveResult(started.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
