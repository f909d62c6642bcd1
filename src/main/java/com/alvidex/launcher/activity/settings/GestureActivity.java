/*
 * Builds the gesture settings screen: the activity installs GesturePreferenceFragment as its
 * content. The fragment loads the gesture preference XML into the named shared preferences file
 * and gives each gesture row a click handler. Each handler opens GestureActionHelper's action
 * chooser under a fixed upper-case gesture name. On entry, summaries are filled from stored
 * actions, the sleep mode setting decides whether the double tap row is usable, and resource
 * booleans and the advanced feature check hide or disable rows. A shortcut returned by another
 * activity comes back through onActivityResult and is stored for the gesture key held in
 * LauncherUtils.pendingGestureKey. Pausing the activity and destroying the fragment both set
 * LauncherFlags.needsRefresh.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.android.launcher3.Workspace;
import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.CustomSubTitleListPreference;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import unnamed.LauncherFlags;
import unnamed.GestureActionHelper;
import unnamed.BaseActivity;
import unnamed.LauncherUtils;
import unnamed.LauncherPrefs;

/**
 * Besides hosting the fragment and handling navigation, the activity receives the shortcut result
 * and raises the shared refresh flag whenever it pauses.
 */
public class GestureActivity extends BaseActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for request code 10000 whose data holds a shortcut intent is
        // handled. Any other result is ignored.
        if (requestCode == 10000 && resultCode == RESULT_OK && data != null
                && data.hasExtra(Intent.EXTRA_SHORTCUT_INTENT)) {
            // The shortcut's own launch intent is what gets stored; the returned name is copied
            // into it so the saved URI carries the label too.
            Intent i = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            i.putExtra(Intent.EXTRA_SHORTCUT_NAME, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

            // The gesture being configured is read from the static
            // LauncherUtils.pendingGestureKey; when it is null, the result is dropped.
            if (LauncherUtils.pendingGestureKey != null) {
                // The action is recorded as the action_shortcut string with type "ACTION", and the
                // intent is stored separately under the same gesture key.
                LauncherPrefs.setGestureAction(getApplicationContext(), LauncherUtils.pendingGestureKey,
                        getString(R.string.action_shortcut), "ACTION");
                // toUri(0) flattens the intent to an "#Intent;...;end" string, and replaceAll
                // swaps the contacts quick-contact action for the view action. For example,
                // action=com.android.contacts.action.QUICK_CONTACT becomes
                // action=android.intent.action.VIEW.
                LauncherPrefs.setGestureIntent(getApplicationContext(), LauncherUtils.pendingGestureKey,
                        i.toUri(0).replaceAll("com.android.contacts.action.QUICK_CONTACT", Intent.ACTION_VIEW));

                // Cleared after use so a later result arriving with no new gesture chosen is not
                // stored under this key.
                LauncherUtils.pendingGestureKey = null;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherUtils.setupActionBar(this, getSupportActionBar());
        // Each onCreate replaces the window content with a fresh fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new GesturePreferenceFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with no exit animation; super still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();

            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the shared static flag on every pause, whether or not anything was changed here;
        // the fragment's onDestroy sets it as well.
        LauncherFlags.needsRefresh = true;
        overridePendingTransition(0, 0);
    }

    /**
     * Looks up each gesture row once in onCreate and keeps it as a final local captured by its
     * click handler; context is the only field kept.
     */
    public static class GesturePreferenceFragment extends PreferenceFragment {
        /**
         * Set in onCreate and read by applyTheme and the summary code; it is null before then.
         */
        private Context context;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before addPreferencesFromResource so the rows bind to this named file
            // rather than the default preferences.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.gesture_preferences);

            final Activity activity = getActivity();
            // Same API-level choice as the folder screen: getContext() exists only from API 23, so
            // API 22 takes the preference screen's context, API 21 the activity, and older
            // releases the application context.
            context = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getContext() : Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 ? getPreferenceScreen().getContext() : Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? getActivity() : activity.getApplicationContext();

            // Needs context, so it runs right after context is set.
            applyTheme();

            // Double tap gesture choose action
            final CustomPreference chooseDoubleTapPref = (CustomPreference) findPreference("pref_chooseDoubleTap");

            // Swipe Up gesture choose action
            final CustomPreference chooseSwipeUpPref = (CustomPreference) findPreference("pref_chooseSwipeUp");

            // Swipe down gesture choose action
            final CustomPreference chooseSwipeDownPref = (CustomPreference) findPreference("pref_chooseSwipeDown");

            // Swipe down two fingers gesture choose action
            final CustomPreference chooseSwipeDownTwoFingersPref = (CustomPreference) findPreference("pref_chooseSwipeDownTwoFingers");

            // Swipe up two fingers gesture choose action
            final CustomPreference chooseSwipeUpTwoFingersPref = (CustomPreference) findPreference("pref_chooseSwipeUpTwoFingers");

            // Swipe right gesture choose action
            final CustomPreference chooseSwipeRightPref = (CustomPreference) findPreference("pref_chooseSwipeRight");

            // Swipe left gesture choose action
            final CustomPreference chooseSwipeLeftPref = (CustomPreference) findPreference("pref_chooseSwipeLeft");

            // Swipe right two fingers gesture choose action
            final CustomPreference chooseSwipeRightTwoFingersPref = (CustomPreference) findPreference("pref_chooseSwipeRightTwoFingers");

            // Swipe left two fingers gesture choose action
            final CustomPreference chooseSwipeLeftTwoFingersPref = (CustomPreference) findPreference("pref_chooseSwipeLeftTwoFingers");

            // Shake gesture choose action
            final CustomPreference chooseShakeGesturePref = (CustomPreference) findPreference("pref_chooseShakeGesture");

            // Pinch in choose action
            final CustomPreference choosePinchInPref = (CustomPreference) findPreference("pref_choosePinchIn");

            // Pinch out choose action
            final CustomPreference choosePinchOutPref = (CustomPreference) findPreference("pref_choosePinchOut");

            // allow swipe Up Panel
            final SwitchCustomPreference allowSwipeUpPanelPref = (SwitchCustomPreference) findPreference("pref_allowSwipeUpPanel");

            // The stored sleep mode int is used directly as an index into the list's entries, with
            // 3 when nothing is stored. So the entries array needs at least four items and any
            // stored value must be a valid position; for example, a stored 0 shows entries[0].
            final CustomSubTitleListPreference sleepModePref = (CustomSubTitleListPreference) findPreference("pref_sleepMode");
            sleepModePref
                    .setSummary(context.getString(R.string.allow_sleep_summary) + ": "
                            + sleepModePref.getEntries()[LauncherPrefs.getPrefs(context).getInt("pref_sleepMode", 3)]);

            // The double tap action can be chosen only when the sleep mode is 3, the same default
            // as the summary above.
            if (LauncherPrefs.getPrefs(context).getInt("pref_sleepMode", 3) != 3) {
                chooseDoubleTapPref.setEnabled(false);
            }

            // When the resource flag allow_swipe_up_panel is true the switch is taken off the
            // screen; otherwise it stays with a default of true.
            if (getResources().getBoolean(R.bool.allow_swipe_up_panel)) {
                getPreferenceScreen().removePreference(allowSwipeUpPanelPref);
            } else
                allowSwipeUpPanelPref.setDefaultValue(true);

            // The two-finger left and right rows are usable only when the advanced feature check
            // passes; their click handlers are attached either way.
            if (Workspace.isAdvancedFeatureEnabled(context)) {
                chooseSwipeLeftTwoFingersPref.setEnabled(true);
                chooseSwipeRightTwoFingersPref.setEnabled(true);

            } else {
                chooseSwipeLeftTwoFingersPref.setEnabled(false);
                chooseSwipeRightTwoFingersPref.setEnabled(false);
            }
            // Runs after the enabled states are set; it changes only summaries, never enabled
            // state.
            updateGestureSummaries(context);

            // Same remove-or-default pattern, driven by allow_pinch_to_overview.
            final SwitchCustomPreference allowPinchToOverviewPref = (SwitchCustomPreference) findPreference("pref_allowPinchToOverview");
            if (getResources().getBoolean(R.bool.allow_pinch_to_overview)) {
                getPreferenceScreen().removePreference(allowPinchToOverviewPref);
            } else
                allowPinchToOverviewPref.setDefaultValue(true);

            // Each handler passes the clicked row itself to a helper that opens the chooser for
            // one gesture name.
            chooseDoubleTapPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference chooseDoubleTapPref) {
                            return doubleTapAction(activity, chooseDoubleTapPref);
                        }
                    });
            chooseSwipeUpPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference chooseSwipeUpPref) {
                            return swipeUpAction(activity, chooseSwipeUpPref);
                        }
                    });
            chooseSwipeDownPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference chooseSwipeDownPref) {
                            return swipeDownAction(activity, chooseSwipeDownPref);
                        }
                    });
            chooseSwipeDownTwoFingersPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference chooseSwipeDownTwoFingersPref) {
                            return swipeDownTwoFingersAction(activity, chooseSwipeDownTwoFingersPref);
                        }
                    });
            chooseSwipeUpTwoFingersPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference chooseSwipeUpTwoFingersPref) {
                            return swipeUpTwoFingersAction(activity, chooseSwipeUpTwoFingersPref);
                        }
                    });
            chooseSwipeRightPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference chooseSwipeRightPref) {
                            return swipeRightAction(activity, chooseSwipeRightPref);
                        }
                    });
            chooseSwipeRightTwoFingersPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference chooseSwipeRightTwoFingersPref) {
                            return swipeRightTwoFingersAction(activity, chooseSwipeRightTwoFingersPref);
                        }
                    });
            chooseSwipeLeftPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference chooseSwipeLeftPref) {
                            return swipeLeftAction(activity, chooseSwipeLeftPref);
                        }
                    });
            chooseSwipeLeftTwoFingersPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference chooseSwipeLeftTwoFingersPref) {
                            return swipeLeftTwoFingersAction(activity, chooseSwipeLeftTwoFingersPref);
                        }
                    });
            chooseShakeGesturePref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference chooseShakeGesturePref) {
                            return shakeAction(activity, chooseShakeGesturePref);
                        }
                    });
            choosePinchInPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference choosePinchInPref) {
                    return pinchInAction(activity, choosePinchInPref);
                }
            });
            choosePinchOutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference choosePinchOutPref) {
                    return pinchOutAction(activity, choosePinchOutPref);
                }
            });
        }

        /**
         * Sets a summary only for gestures that have a stored action; the others keep the summary
         * from the XML. A key matches a gesture when it ends with the gesture name, ignoring case.
         * For example, a name SWIPEUP would match pref_chooseSwipeUp but not
         * pref_chooseSwipeUpTwoFingers. Every matched key must be a CustomPreference on this
         * screen.
         */
        private void updateGestureSummaries(final Context context) {
            for (String g : LauncherPrefs.actionKeys) {
                // Gestures with no stored action are skipped, so their rows keep the summary from
                // the XML.
                if (LauncherPrefs.getGestureAction(context, g) != null) {
                    for (String p : LauncherPrefs.gesturePreferenceKeys) {
                        // Case is folded on both sides because gesture names are upper case and
                        // keys are camel case; for example, pref_chooseswipeleft ends with
                        // swipeleft.
                        if (p.toLowerCase().endsWith(g.toLowerCase())) {
                            final CustomPreference pref = (CustomPreference) findPreference(p);
                            // Every gesture summary uses the double tap summary string as its
                            // prefix, followed by the stored action's label.
                            pref.setSummary(getString(R.string.choose_double_tap_summary) + ": "
                                    + LauncherPrefs.getGestureActionLabel(context, g));
                        }
                    }
                }
            }
        }

        /**
         * Each of these helpers returns true so the click counts as handled, and they differ only
         * in the gesture name. The names take the same form as the key endings that
         * updateGestureSummaries matches; for example, SHAKEGESTURE pairs with
         * pref_chooseShakeGesture.
         */
        private static boolean shakeAction(final Activity activity,
                                           Preference chooseShakeGesturePref) {
            GestureActionHelper.showActionChooser(activity, chooseShakeGesturePref,
                    "SHAKEGESTURE");
            return true;
        }

        private static boolean doubleTapAction(final Activity activity,
                                               Preference chooseDoubleTapPref) {
            GestureActionHelper.showActionChooser(activity, chooseDoubleTapPref,
                    "DOUBLETAP");
            return true;
        }

        private static boolean swipeUpAction(final Activity activity,
                                             Preference chooseSwipeUpPref) {
            GestureActionHelper.showActionChooser(activity, chooseSwipeUpPref,
                    "SWIPEUP");
            return true;
        }

        private static boolean swipeDownAction(final Activity activity,
                                               Preference chooseSwipeDownPref) {
            GestureActionHelper.showActionChooser(activity, chooseSwipeDownPref,
                    "SWIPEDOWN");
            return true;
        }

        /**
         * Two-finger names are the one-finger name plus TWOFINGERS. The suffix match keeps
         * SWIPEDOWN off this row, because pref_chooseSwipeDownTwoFingers does not end in
         * swipedown.
         */
        private static boolean swipeDownTwoFingersAction(final Activity activity,
                                                         Preference chooseSwipeDownTwoFingersPref) {
            GestureActionHelper.showActionChooser(activity, chooseSwipeDownTwoFingersPref,
                    "SWIPEDOWNTWOFINGERS");
            return true;
        }

        private static boolean swipeUpTwoFingersAction(final Activity activity,
                                                       Preference chooseSwipeUpTwoFingersPref) {
            GestureActionHelper.showActionChooser(activity, chooseSwipeUpTwoFingersPref,
                    "SWIPEUPTWOFINGERS");
            return true;
        }

        private static boolean swipeRightAction(final Activity activity,
                                                Preference chooseSwipeRightPref) {
            GestureActionHelper.showActionChooser(activity, chooseSwipeRightPref,
                    "SWIPERIGHT");
            return true;
        }

        private static boolean swipeRightTwoFingersAction(final Activity activity,
                                                          Preference chooseSwipeRightTwoFingersPref) {
            GestureActionHelper.showActionChooser(activity, chooseSwipeRightTwoFingersPref,
                    "SWIPERIGHTTWOFINGERS");
            return true;
        }

        private static boolean swipeLeftAction(final Activity activity,
                                               Preference chooseSwipeLeftPref) {
            GestureActionHelper.showActionChooser(activity, chooseSwipeLeftPref,
                    "SWIPELEFT");
            return true;
        }

        private static boolean swipeLeftTwoFingersAction(final Activity activity,
                                                         Preference chooseSwipeLeftTwoFingersPref) {
            GestureActionHelper.showActionChooser(activity, chooseSwipeLeftTwoFingersPref,
                    "SWIPELEFTTWOFINGERS");
            return true;
        }

        /**
         * PINCHIN and PINCHOUT share a prefix but the suffix match keeps them apart:
         * pref_choosePinchIn ends in pinchin, not pinchout.
         */
        private static boolean pinchInAction(final Activity activity,
                                             Preference choosePinchInPref) {
            GestureActionHelper.showActionChooser(activity, choosePinchInPref,
                    "PINCHIN");
            return true;
        }

        private static boolean pinchOutAction(final Activity activity,
                                              Preference choosePinchOutPref) {
            GestureActionHelper.showActionChooser(activity, choosePinchOutPref,
                    "PINCHOUT");
            return true;
        }

        public void applyTheme() {
            // Sets AppCompat's process-wide default night mode from the stored preference.
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // Raised here too, after the platform teardown, so both pausing the activity and
            // destroying the fragment leave the flag set.
            LauncherFlags.needsRefresh = true;
        }
    }
}
