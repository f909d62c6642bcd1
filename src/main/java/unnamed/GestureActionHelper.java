/*
 * showActionChooser builds a dialog whose first rows are the built-in actions and whose remaining
 * rows are the label-sorted installed apps, and onChosen turns the picked row into stored gesture
 * settings. The row index decides everything. Indices below the action count map into ACTIONS, and
 * the rest map into the sorted app list offset by that count, so the labels must follow the same
 * order as both lists. Some choices return before storing anything: accessibility-dependent
 * actions without the service running, and an unavailable fast finder, show a prompt instead.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.android.launcher3.Workspace;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The action chooser that a gesture row opens: "nothing", the launcher's built-in actions and the
 * installed apps. The choice is stored for the gesture (its label, and the action's name or the
 * app's package, with the app's launch intent) and shown in the row's summary. "Shortcut" starts
 * the system's shortcut picker; the gestures screens store its result (request 10000), so the Pro
 * screen's proximity row (gesture "PROXIMITY", summed up by its own summary) is not offered it.
 */
public class GestureActionHelper {

    /** The built-in actions' labels, and the names they are stored under. */
    static final int[] LABELS = {R.string.nothing, R.string.torch, R.string.bluetooth, R.string.settings,
            R.string.wifi, R.string.screenshot, R.string.sleep, R.string.mode_silent, R.string.mode_vibrate,
            R.string.mode_normal, R.string.show_notification, R.string.show_app_drawer, R.string.volume_up_plus_1,
            R.string.volume_up_double, R.string.volume_down_plus_1, R.string.volume_down_double,
            R.string.google_now_feed, R.string.brightness_0_percent, R.string.brightness_50_percent,
            R.string.brightness_100_percent, R.string.google_assistant,
            // offered for gestures only
            R.string.settings_flick, R.string.lock_with_delay, R.string.fast_finder_integration,
            R.string.hided_apps, R.string.action_shortcut};
    /**
     * Parallels LABELS, so index i is the stored name for LABELS[i]. Index 0 ("nothing") is null,
     * which onChosen treats as clearing the gesture. ACTION must stay last, because the proximity
     * gesture drops it by cutting the count by one.
     */
    static final String[] ACTIONS = {null, "TORCH", "BLUETOOTH", "SETTINGS", "WIFI", "SCREENSHOT", "SLEEP",
            "MODESILENT", "MODEVIBRATE", "MODENORMAL", "SHOWNOTIFICATION", "SHOWAPPDRAWER", "VOLUMEUPPLUS",
            "VOLUMEUPDOUBLE", "VOLUMEDOWNPLUS", "VOLUMEDOWNDOUBLE", "GOOGLEFEED", "BRIGHTNESSZEROPERCENT",
            "BRIGHTNESSFIFTYPERCENT", "BRIGHTNESSMAXPERCENT", "GOOGLEASSISTANT",
            "SETTINGSFLICKLAUNCHER", "LOCKSCREENDELAY", "FASTFINDER", "HIDEDAPPS", "ACTION"};
    /**
     * Index of the first gesture-only entry in LABELS; lists not meant for gestures stop after 21
     * entries, the last being the assistant.
     */
    private static final int GESTURE_ONLY_FROM = 21;
    private static final String PROXIMITY = "PROXIMITY";

    /** Actions that run through the app's accessibility service. */
    private static final List<String> NEED_ACCESSIBILITY = Arrays.asList("SHOWNOTIFICATION", "SHOWAPPDRAWER",
            "VOLUMEUPPLUS", "VOLUMEUPDOUBLE", "VOLUMEDOWNPLUS", "VOLUMEDOWNDOUBLE", "BRIGHTNESSZEROPERCENT",
            "BRIGHTNESSFIFTYPERCENT", "BRIGHTNESSMAXPERCENT");

    /**
     * Returns the labels in dialog order: the built-in action labels first (all of them for
     * gestures, otherwise the first GESTURE_ONLY_FROM), then each app's label in the order of the
     * given list.
     */
    static List<String> choices(Context context, boolean forGestures, List<? extends IconPackInfo> apps) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < (forGestures ? LABELS.length : GESTURE_ONLY_FROM); i++) {
            labels.add(context.getString(LABELS[i]));
        }
        for (IconPackInfo app : apps) {
            labels.add(app.label.toString());
        }
        return labels;
    }

    public static void showActionChooser(final Activity activity, final Preference preference, final String gesture) {
        // The click handler indexes this sorted copy by i - actions, so the app rows in labels
        // must follow this same sort.
        final ArrayList<AppInfo> apps = new ArrayList<>(AppRegistry.apps);
        Collections.sort(apps, (a, b) -> a.label.toString().compareTo(b.label.toString()));
        final ArrayList<String> labels = new ArrayList<>(UiUtils.getAvailableApps(activity, apps));
        // For PROXIMITY the count drops by one, which leaves out ACTION (the shortcut picker).
        final int actions = gesture.equals(PROXIMITY) ? ACTIONS.length - 1 : ACTIONS.length;
        // Removes the rows from index actions up to ACTIONS.length: for the proximity gesture that
        // is the single row 25 (the range 25 to 26), and for any other gesture the range is empty.
        // subList needs labels to hold at least ACTIONS.length entries.
        labels.subList(actions, ACTIONS.length).clear();
        // labels is passed both as the labels and as the icon names, so app rows show their app's
        // icon and action rows show the launcher icon.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_choose_app)
                .setAdapter(new IconListAdapter(activity, labels, labels),
                        (dialog, i) -> onChosen(activity, preference, gesture, labels.get(i),
                                i < actions ? ACTIONS[i] : null, i < actions ? null : apps.get(i - actions)))
                .show();
    }

    public static void chooseGestureAction(Activity activity, Preference preference, String gesture) {
        showActionChooser(activity, preference, gesture);
    }

    private static void onChosen(Activity activity, Preference preference, String gesture, String label,
                                 String action, AppInfo app) {
        // The application context serves for storing settings and showing prompts, while the
        // activity starts the shortcut picker so that its result returns to the gestures screen.
        Context context = activity.getApplicationContext();
        String summary = activity.getString(gesture.equals(PROXIMITY) ? R.string.proximity_gesture_summary
                : R.string.choose_double_tap_summary);
        // The app case is checked first, because its action is null as well. It stores the package
        // name as the action and the app's main-activity intent as a URI string.
        if (app != null) {
            AppPreferences.setGestureAction(context, gesture, label, app.componentName.getPackageName());
            AppPreferences.setGestureIntent(context, gesture, Intent.makeMainActivity(app.componentName).toUri(0));
        } else if (action == null) {
            AppPreferences.setGestureAction(context, gesture, null, null);
            preference.setSummary(summary);
            return;
        } else if (NEED_ACCESSIBILITY.contains(action) && !Workspace.isAccessibilityServiceRunning(context)) {
            UiUtils.requestAccessibility(context);
            return;
        } else if (action.equals("FASTFINDER")
                && !(UiUtils.isFastFinderInstalled(context) && AppPreferences.isFastFinderEnabled(context))) {
            UiUtils.showFastFinderMissing(context);
            return;
        } else if (action.equals("ACTION")) {
            LauncherUtils.pendingGestureKey = gesture;
            activity.startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT), 10000);
        } else {
            if (action.equals("SLEEP")) {
                UiUtils.enableSleepAction(context);
            }
            AppPreferences.setGestureAction(context, gesture, label, action);
        }
        // Shows the summary followed by the chosen label, e.g. "<summary>: Torch".
        preference.setSummary(summary + ": " + label);
    }
}
