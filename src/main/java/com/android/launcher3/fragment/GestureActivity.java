/*
 * Shows a settings screen that binds each launcher gesture (double tap, one- and two-finger
 * swipes, shake, pinch in and out) to an action. The activity hosts GestureSettingsFragment, which
 * loads the preferences, fills each summary from saved actions, and on a click opens a chooser
 * dialog of available apps and built-in actions. The chosen entry is saved through AppPreferences
 * under the gesture's key string, together with a type tag or an app package name. Shortcut
 * choices are finished later in onActivityResult, which stores the returned shortcut intent under
 * UiUtils.pendingGestureKey, a static value this code reads and clears.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.android.launcher3.Workspace;
import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.IconListAdapter;
import unnamed.IconPackInfo;
import unnamed.AppRegistry;
import unnamed.UiUtils;

/**
 * Hosts the gesture settings fragment and turns off transition animations when the screen is left.
 */
public class GestureActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);
        // replace() into android.R.id.content puts the fragment in the window's root content view,
        // so no layout file is needed; when the activity is recreated this runs again and replaces
        // any restored fragment with a fresh one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new GestureSettingsFragment()).commit();
    }

    // Handle the up button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // overridePendingTransition must come right after finish() for the zero values to
                // cancel the exit animation of this close.
                finish();
                overridePendingTransition(0, 0);
                break;
        }
        // The home case does not return true itself, so the superclass still receives the up event
        // after finish() has been requested.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Requests no animation for the transition that pauses this activity, covering exits other
        // than the up button.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only request code 10000 is handled and resultCode is never read; a non-null data intent
        // alone decides whether anything is saved.
        switch(requestCode){
            case 10000:
                if(data != null){
                    // The returned intent carries the shortcut's launch intent in
                    // EXTRA_SHORTCUT_INTENT; copying the display name into that inner intent makes
                    // the name part of the URI saved below.
                    Intent shortcut_intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                    shortcut_intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

                    // pendingGestureKey holds the gesture waiting for this result. It is cleared
                    // after saving, so a later result with the same request code is not written
                    // unless a gesture is set again.
                    if(UiUtils.pendingGestureKey != null){
                        AppPreferences.saveAction(getApplicationContext(), UiUtils.pendingGestureKey, getString(R.string.action_shortcut), "ACTION");
                        // replaceAll treats its first argument as a regular expression, so each
                        // dot matches any character; every match in the serialized URI becomes the
                        // generic VIEW action before storage.
                        AppPreferences.setGestureIntent(getApplicationContext(), UiUtils.pendingGestureKey, shortcut_intent.toUri(0).replaceAll("com.android.contacts.action.QUICK_CONTACT", "android.intent.action.VIEW"));
                        UiUtils.pendingGestureKey = null;
                    }
                }
                break;
        }
    }

    /**
     * Public static nested class, so the framework can recreate the fragment by class name without
     * an instance of the outer activity.
     */
    public static class GestureSettingsFragment extends PreferenceFragment {
        /**
         * Copied into a new list so the sort in onCreate reorders only this fragment's list, not
         * AppRegistry.apps itself.
         */
        final ArrayList<IconPackInfo> apps = new ArrayList<>(AppRegistry.apps);
        /**
         * Context for preference reads, accessibility checks and the app list; it is null until
         * onCreate picks it by API level.
         */
        private Context appContext;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before addPreferencesFromResource so the preferences inflated next read and
            // write this named file rather than the default shared preferences.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.gesture_preferences);

            final Activity activity = getActivity();
            // Example: on API 22 (LOLLIPOP_MR1) the preference screen's context is used, on API 21
            // the activity itself, on API 23 or later getContext(), and below 21 the application
            // context.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                appContext = getContext();
            }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1){
                appContext = getPreferenceScreen().getContext();
            }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
                appContext = getActivity();
            }else{
                appContext = activity.getApplicationContext();
            }

            // setDefaultNightMode is process-wide, so this choice also applies to AppCompat
            // activities created afterwards, not only to this screen.
            if(AppPreferences.isNightModeEnabled(appContext)){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            // Case is ignored, so "apple" sorts before "Zebra".
            Collections.sort(apps, (first, second) -> compareAppsByLabel(first, second));

            // Each cast requires the key to exist in gesture_preferences with a matching
            // preference class; a different class there throws ClassCastException here.
            SwitchCustomPreference pref_allowSleep = (SwitchCustomPreference) findPreference("pref_allowSleep");
            final CustomPreference pref_chooseDoubleTap = (CustomPreference) findPreference("pref_chooseDoubleTap");
            final CustomPreference pref_chooseSwipeUp = (CustomPreference) findPreference("pref_chooseSwipeUp");
            final CustomPreference pref_chooseSwipeDown = (CustomPreference) findPreference("pref_chooseSwipeDown");
            final CustomPreference pref_chooseSwipeDownTwoFingers = (CustomPreference) findPreference("pref_chooseSwipeDownTwoFingers");
            final CustomPreference pref_chooseSwipeUpTwoFingers = (CustomPreference) findPreference("pref_chooseSwipeUpTwoFingers");
            final CustomPreference pref_chooseSwipeRight = (CustomPreference) findPreference("pref_chooseSwipeRight");
            final CustomPreference pref_chooseSwipeLeft = (CustomPreference) findPreference("pref_chooseSwipeLeft");
            final CustomPreference pref_chooseSwipeRightTwoFingers = (CustomPreference) findPreference("pref_chooseSwipeRightTwoFingers");
            final CustomPreference pref_chooseSwipeLeftTwoFingers = (CustomPreference) findPreference("pref_chooseSwipeLeftTwoFingers");
            final CustomPreference pref_chooseShakeGesture = (CustomPreference) findPreference("pref_chooseShakeGesture");
            final CustomPreference pref_choosePinchIn = (CustomPreference) findPreference("pref_choosePinchIn");
            final CustomPreference pref_choosePinchOut = (CustomPreference) findPreference("pref_choosePinchOut");

            // Double tap starts disabled while AppPreferences reports accessibility enabled and
            // enabled otherwise; the allow-sleep listener below reads the same flag again whenever
            // that switch changes.
            if(AppPreferences.isAccessibilityEnabled(activity.getApplicationContext())){
                pref_chooseDoubleTap.setEnabled(false);
            }else if(!AppPreferences.isAccessibilityEnabled(activity.getApplicationContext())) {
                pref_chooseDoubleTap.setEnabled(true);
            }

            // The service state is read once here, so starting the service while this screen is
            // open leaves the two-finger left and right swipes disabled until onCreate runs again.
            boolean serviceRunning = Workspace.isAccessibilityServiceRunning(appContext);
            pref_chooseSwipeLeftTwoFingers.setEnabled(serviceRunning);
            pref_chooseSwipeRightTwoFingers.setEnabled(serviceRunning);
            // Runs after the preferences are looked up and before listeners are attached, so saved
            // choices show in the summaries on first display.
            updateSummaries(appContext);

            // When the allow_sleep resource is true the switch is removed from the screen; the
            // listener set below is still attached to the removed object.
            if(getResources().getBoolean(R.bool.allow_sleep)){
                getPreferenceScreen().removePreference(pref_allowSleep);
            }else{
                pref_allowSleep.setDefaultValue(true);
            }

            pref_allowSleep.setOnPreferenceChangeListener((preference, o) -> onDoubleTapToggleChanged(activity, pref_chooseDoubleTap, preference, o));

            SwitchCustomPreference pref_allowPinchToOverview = (SwitchCustomPreference) findPreference("pref_allowPinchToOverview");

            // Same pattern as allow-sleep, but no change listener is attached to this switch.
            if(getResources().getBoolean(R.bool.allow_pinch_to_overview)){
                getPreferenceScreen().removePreference(pref_allowPinchToOverview);
            }else{
                pref_allowPinchToOverview.setDefaultValue(true);
            }

            // Each gesture row passes its own fixed key string to showAppChooser, and that string
            // becomes the gesture argument of AppPreferences.saveAction in onActionChosen.
            pref_chooseDoubleTap.setOnPreferenceClickListener(preference -> onDoubleTapClick(activity, preference));

            pref_chooseSwipeUp.setOnPreferenceClickListener(preference -> onSwipeUpClick(activity, preference));

            pref_chooseSwipeDown.setOnPreferenceClickListener(preference -> onSwipeDownClick(activity, preference));

            pref_chooseSwipeDownTwoFingers.setOnPreferenceClickListener(preference -> onSwipeDownTwoFingersClick(activity, preference));

            pref_chooseSwipeUpTwoFingers.setOnPreferenceClickListener(preference -> onSwipeUpTwoFingersClick(activity, preference));

            pref_chooseSwipeRight.setOnPreferenceClickListener(preference -> onSwipeRightClick(activity, preference));

            pref_chooseSwipeRightTwoFingers.setOnPreferenceClickListener(preference -> onSwipeRightTwoFingersClick(activity, preference));

            pref_chooseSwipeLeft.setOnPreferenceClickListener(preference -> onSwipeLeftClick(activity, preference));

            pref_chooseSwipeLeftTwoFingers.setOnPreferenceClickListener(preference -> onSwipeLeftTwoFingersClick(activity, preference));

            pref_chooseShakeGesture.setOnPreferenceClickListener(preference -> onShakeClick(activity, preference));

            pref_choosePinchIn.setOnPreferenceClickListener(preference -> onPinchInClick(activity, preference));

            pref_choosePinchOut.setOnPreferenceClickListener(preference -> onPinchOutClick(activity, preference));
        }

        @Override
        public void onDestroy(){
            super.onDestroy();
        }

        /**
         * Labels are compared as strings through toString(), ignoring case.
         */
        private static int compareAppsByLabel(final IconPackInfo item1, final IconPackInfo item2) {
            // Example: "Camera" against "calendar" folds to 'c','a' equal, then 'm' after 'l',
            // giving a positive result, so "calendar" sorts first.
            return item1.label.toString().compareToIgnoreCase(item2.label.toString());
        }

        // Ask for an action to trigger
        private void showAppChooser(final Activity activity, final Preference preference, final String gesture) {
            // Both lists come from the sorted apps copy, the first through appContext and the
            // second through the activity; only the first is indexed when a row is picked, so the
            // adapter's row order must match unfilteredShortcuts.
            final ArrayList<String> unfilteredShortcuts = new ArrayList<>(UiUtils.getAvailableApps(appContext, apps));
            final ArrayList<String> filteredApps = new ArrayList<>(UiUtils.getAvailableApps(activity, apps));

            final IconListAdapter adapter = new IconListAdapter(getActivity(), unfilteredShortcuts, filteredApps);

            // Picking a row passes its index to onActionChosen and closes the dialog, as
            // AlertDialog does for adapter items; there is no cancel button, so backing out saves
            // nothing.
            AlertDialog.Builder appDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_app))
                    .setAdapter(adapter, (dialogInterface, i) -> onActionChosen(unfilteredShortcuts, preference, activity, gesture, dialogInterface, i));
            appDialog.show();
        }

        // Update our summaries to show the correct app names
        private void updateSummaries(Context context){
            // For each action key with a saved action, every summary key that ends with that
            // action key, compared in lower case, gets the saved label.
            for(String summary : AppPreferences.actionKeys){
                if(AppPreferences.getGestureAction(context, summary) != null){
                    for(String key : AppPreferences.summaryKeys){
                        // Only the suffix is compared, so an action key "SWIPEUP" would match
                        // "pref_chooseSwipeUp" but not "pref_chooseSwipeUpTwoFingers".
                        if(key.toLowerCase().endsWith(summary.toLowerCase())){
                            CustomPreference p = (CustomPreference) findPreference(key);
                            // Summaries take the form "<choose_double_tap_summary>: <label>", the
                            // same format onActionChosen writes after a pick.
                            p.setSummary(getString(R.string.choose_double_tap_summary) + ": " + AppPreferences.getGestureActionLabel(context, summary));
                        }
                    }
                }
            }
        }

        /**
         * Compares the picked label, in order, with localized strings for built-in actions, and
         * the first equal one wins; an installed app whose label equals one of them is saved as
         * that built-in action. Any label not matched falls through to the last branch and is
         * stored as an app.
         */
        private void onActionChosen(final List<String> unfilteredShortcuts, final Preference preference, final Activity activity, final String gesture, final DialogInterface dialogInterface, final int i) {
            if(unfilteredShortcuts.get(i).equals(getString(R.string.torch))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "TORCH");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.bluetooth))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "BLUETOOTH");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.settings))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "SETTINGS");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.wifi))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "WIFI");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.screenshot))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "SCREENSHOT");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.sleep))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                // The sleep action is enabled through UiUtils before the choice is saved, so the
                // stored SLEEP action is written only after that call returns.
                UiUtils.enableSleepAction(appContext);
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "SLEEP");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.mode_silent))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "MODESILENT");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.mode_vibrate))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "MODEVIBRATE");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.mode_normal))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "MODENORMAL");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.nothing))){
                // Choosing nothing resets the summary to the bare prompt and saves null label and
                // type, clearing the gesture.
                preference.setSummary(getString(R.string.choose_double_tap_summary));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, null, null);
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.show_notification))){
                // Actions gated like this need the accessibility service; if it is not running the
                // user is asked to turn it on and the method returns before the summary or saved
                // action change, so the action must be picked again afterwards.
                if(!Workspace.isAccessibilityServiceRunning(appContext)){
                    UiUtils.requestAccessibility(appContext);
                    return;
                }
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "SHOWNOTIFICATION");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.show_app_drawer))){
                if(!Workspace.isAccessibilityServiceRunning(appContext)){
                    UiUtils.requestAccessibility(appContext);
                    return;
                }
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "SHOWAPPDRAWER");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.volume_up_plus_1))){
                if(!Workspace.isAccessibilityServiceRunning(appContext)){
                    UiUtils.requestAccessibility(appContext);
                    return;
                }
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "VOLUMEUPPLUS");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.volume_up_double))){
                if(!Workspace.isAccessibilityServiceRunning(appContext)){
                    UiUtils.requestAccessibility(appContext);
                    return;
                }
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "VOLUMEUPDOUBLE");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.volume_down_plus_1))){
                if(!Workspace.isAccessibilityServiceRunning(appContext)){
                    UiUtils.requestAccessibility(appContext);
                    return;
                }
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "VOLUMEDOWNPLUS");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.volume_down_double))){
                if(!Workspace.isAccessibilityServiceRunning(appContext)){
                    UiUtils.requestAccessibility(appContext);
                    return;
                }
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "VOLUMEDOWNDOUBLE");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.google_now_feed))){
                // Unlike the volume and brightness entries, the feed action is saved without
                // checking the accessibility service.
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "GOOGLEFEED");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.brightness_0_percent))){
                // The three brightness levels share the accessibility gate used for notifications,
                // the app drawer and volume.
                if(!Workspace.isAccessibilityServiceRunning(appContext)){
                    UiUtils.requestAccessibility(appContext);
                    return;
                }
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "BRIGHTNESSZEROPERCENT");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.brightness_50_percent))){
                if(!Workspace.isAccessibilityServiceRunning(appContext)){
                    UiUtils.requestAccessibility(appContext);
                    return;
                }
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "BRIGHTNESSFIFTYPERCENT");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.brightness_100_percent))){
                if(!Workspace.isAccessibilityServiceRunning(appContext)){
                    UiUtils.requestAccessibility(appContext);
                    return;
                }
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "BRIGHTNESSMAXPERCENT");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.google_assistant))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "GOOGLEASSISTANT");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.settings_flick))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "SETTINGSFLICKLAUNCHER");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.lock_with_delay))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "LOCKSCREENDELAY");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.fast_finder_integration))){
                // Both conditions must hold: the companion app installed and enabled in
                // preferences; otherwise a notice is shown and nothing is saved.
                if(!UiUtils.isFastFinderInstalled(appContext) || !AppPreferences.isFastFinderEnabled(appContext)){
                    UiUtils.showFastFinderMissing(appContext);
                    return;
                }
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));

                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "FASTFINDER");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.hided_apps))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), "HIDEDAPPS");
            }else if(unfilteredShortcuts.get(i).equals(getString(R.string.action_shortcut))){
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));
                // Nothing is saved here; the ACTION entry and shortcut intent for this gesture are
                // written in onActivityResult under UiUtils.pendingGestureKey.
                UiUtils.setGestureEnabled(getActivity(), gesture, true);
            }else {
                preference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + unfilteredShortcuts.get(i));

                // Looks up the package in the unsorted AppRegistry.apps by case-insensitive label;
                // the loop never breaks, so with duplicate labels the last match wins, and with no
                // match null is saved as the type.
                String iconpackPackage = null;
                for(IconPackInfo iconPackInfo : AppRegistry.apps) {
                    if (unfilteredShortcuts.get(i).equalsIgnoreCase(iconPackInfo.label.toString())) {
                        iconpackPackage = iconPackInfo.owner.getPackageName();
                    }
                }

                AppPreferences.saveAction(activity.getApplicationContext(), gesture, unfilteredShortcuts.get(i), iconpackPackage);
            }
        }

        //Screen Double Tap
        private static boolean onDoubleTapToggleChanged(Activity activity, CustomPreference pref_chooseDoubleTap, Preference preference, Object o) {
            // Ignores the new switch value and re-reads the accessibility flag: double tap becomes
            // enabled when the flag is set and disabled when it is not.
            if(AppPreferences.isAccessibilityEnabled(activity.getApplicationContext())){
                pref_chooseDoubleTap.setEnabled(true);
            }else if(!AppPreferences.isAccessibilityEnabled(activity.getApplicationContext())) {
                pref_chooseDoubleTap.setEnabled(false);
            }
            // Returning true lets the preference store the new switch value.
            return true;
        }
        private boolean onDoubleTapClick(Activity activity, Preference preference) {
            // Each click handler returns true to mark the click handled, so the preference fires
            // no default behaviour of its own.
            showAppChooser(activity, preference, "DOUBLETAP");
            return true;
        }

        private boolean onSwipeUpClick(Activity activity, Preference preference) {
            showAppChooser(activity, preference, "SWIPEUP");
            return true;
        }

        private boolean onSwipeDownTwoFingersClick(Activity activity, Preference preference) {
            // Two-finger gestures use their own key strings, distinct from the one-finger
            // SWIPEDOWN key, so each keeps a separate saved action.
            showAppChooser(activity, preference, "SWIPEDOWNTWOFINGERS");
            return true;
        }

        private boolean onSwipeDownClick(Activity activity, Preference preference) {
            showAppChooser(activity, preference, "SWIPEDOWN");
            return true;
        }

        private boolean onSwipeUpTwoFingersClick(Activity activity, Preference preference) {
            showAppChooser(activity, preference, "SWIPEUPTWOFINGERS");
            return true;
        }

        private boolean onSwipeLeftClick(Activity activity, Preference preference) {
            showAppChooser(activity, preference, "SWIPELEFT");
            return true;
        }

        private boolean onSwipeLeftTwoFingersClick(Activity activity, Preference preference) {
            // Reachable only when onCreate found the accessibility service running, since this row
            // is disabled otherwise.
            showAppChooser(activity, preference, "SWIPELEFTTWOFINGERS");
            return true;
        }

        private boolean onSwipeRightClick(Activity activity, Preference preference) {
            showAppChooser(activity, preference, "SWIPERIGHT");
            return true;
        }

        private boolean onSwipeRightTwoFingersClick(Activity activity, Preference preference) {
            showAppChooser(activity, preference, "SWIPERIGHTTWOFINGERS");
            return true;
        }

        private boolean onShakeClick(Activity activity, Preference preference) {
            // The shake gesture is stored under SHAKEGESTURE and goes through the same chooser and
            // save path as the swipes.
            showAppChooser(activity, preference, "SHAKEGESTURE");
            return true;
        }

        private boolean onPinchInClick(Activity activity, Preference preference) {
            showAppChooser(activity, preference, "PINCHIN");
            return true;
        }

        private boolean onPinchOutClick(Activity activity, Preference preference) {
            // Pinch out uses PINCHOUT, separate from PINCHIN above, so both pinch directions can
            // hold different actions.
            showAppChooser(activity, preference, "PINCHOUT");
            return true;
        }
    }
}
