package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the settings screens' tests share: an installed app, a click on a row, a chooser pick. */
public class ScreensKit {

    /** Installs a launchable app and reads the installed apps again, as the launcher does on start. */
    public static void installApp(String packageName, String label) {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        AppRegistry.load(context);
    }

    public static PreferenceFragment fragment(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    public static Preference click(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        preference.performClick(fragment.getPreferenceScreen());
        return preference;
    }

    /** Picks the row of that label in the latest list dialog. */
    public static void choose(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (label.equals(dialog.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /** Presses a button of the dialog, and lets its handler run. */
    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns on the app's accessibility service, as found by the package manager, as the system settings do. */
    public static void turnOnAccessibilityService() {
        Context context = RuntimeEnvironment.getApplication();
        android.content.pm.ServiceInfo service = context.getPackageManager().queryIntentServices(
                new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(context.getPackageName()), 0).get(0).serviceInfo;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(service.packageName, service.name).flattenToShortString());
    }

    /** The system shortcut picker's answer: a quick-contact shortcut. */
    public static Intent shortcutResult() {
        Intent contact = new Intent("com.android.contacts.action.QUICK_CONTACT", Uri.parse("content://contacts/1"));
        return new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, contact).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Ann");
    }
}
