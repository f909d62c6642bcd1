package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Adapter;

import com.android.launcher3.Launcher;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Drives the part-2 settings screens as a user does: open, tap a row, answer its dialog. */
public class Settings2Screens {
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the home screen, then the settings screen, and returns its preference fragment. */
    public static PreferenceFragment open(Class<? extends Activity> screen) {
        Robolectric.buildActivity(Launcher.class).setup();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.getFragmentManager().executePendingTransactions();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    public static Preference tap(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        preference.performClick(fragment.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
        return preference;
    }

    /** Picks the colour in the open colour picker (its custom view) and confirms it. */
    public static void pickColor(PreferenceFragment fragment, int color) {
        ColorPickerDialog picker = (ColorPickerDialog) fragment.getFragmentManager().findFragmentByTag("SearchBarSettings");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) picker.getDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        picker.onColorChanged(color);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The rows of the last "choose" dialog. */
    public static List<String> rows() {
        Adapter adapter = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }

    public static void choose(String row) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(rows().indexOf(row));
        ShadowLooper.idleMainLooper();
    }

    /** Taps a list row and picks the entry at the index in its dialog. */
    public static ListPreference chooseInList(PreferenceFragment fragment, String key, int index) {
        ListPreference list = (ListPreference) tap(fragment, key);
        shadowOf((AlertDialog) list.getDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** Installs a launchable app whose activity answers the given extra actions too. */
    public static void install(String packageName, String label, String... actions) {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, launcher);
        for (String action : actions) {
            pm.addIntentFilterForActivity(component, new IntentFilter(action));
        }
    }
}
