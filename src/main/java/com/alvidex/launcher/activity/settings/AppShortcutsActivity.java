/*
 * Shows a settings screen of switch preferences for app shortcuts, hosted by an activity that
 * swaps in its fragment and turns off transition animations on leaving. The fragment binds its
 * preferences to a named shared preferences file, picks a context by API level, applies the
 * night-mode setting globally, then for each switch either removes it from the screen when a
 * matching boolean resource is true or sets its default to true. Two dynamic color switches are
 * linked: each one's enabled state follows the stored value of the other, read when the screen is
 * built and again on each click.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import unnamed.BaseActivity;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;

public class AppShortcutsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LauncherUtils.setupActionBar(this, getSupportActionBar());
        // Replacing whatever sits in android.R.id.content makes the fragment take the activity's
        // whole content area, so the activity inflates no layout of its own.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new ShortcutsFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen without an exit animation, but the call still falls
        // through to the superclass, whose result is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the pending transition here also drops the animation when the screen is left by
        // other paths, such as the back button.
        overridePendingTransition(0, 0);
    }

    public static class ShortcutsFragment extends PreferenceFragment {

        /**
         * Context handed to every LauncherPrefs read in this fragment; it is assigned in onCreate,
         * so applyTheme and both toggle methods rely on onCreate having run first.
         */
        private Context context;

        public void applyTheme() {
            // Sets the process-wide AppCompat default night mode, which affects activities created
            // afterwards and not only this fragment.
            AppCompatDelegate.setDefaultNightMode(
                    LauncherPrefs.isNightModeEnabled(
                    context) ? AppCompatDelegate.MODE_NIGHT_YES
                            : AppCompatDelegate.MODE_NIGHT_NO);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before addPreferencesFromResource so the inflated preferences load and
            // save their values in this named file rather than the default shared preferences.
            getPreferenceManager().setSharedPreferencesName(
                    "com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.app_shortcuts_preferences);

            Activity activity = getActivity();

            // API 23 and above use the fragment's own context, API 22 uses the preference screen's
            // context, and lower levels use the host activity's application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else {
                context = activity.getApplicationContext();
            }

            applyTheme();
            SwitchCustomPreference pref_allowBadgedAppShortcutsIcon =
                    (SwitchCustomPreference) findPreference("pref_allowBadgedAppShortcutsIcon");
            // Every switch below follows one pattern: when its boolean resource is true the switch
            // is taken off the screen; otherwise it stays with a default of true, which only takes
            // effect when no value is already stored for its key.
            if (getResources().getBoolean(R.bool.allow_badged_app_shortcuts_icon)) {
                getPreferenceScreen().removePreference(pref_allowBadgedAppShortcutsIcon);
            } else {
                pref_allowBadgedAppShortcutsIcon.setDefaultValue(true);
            }

            SwitchCustomPreference pref_allowAppShortcutsTextStyle =
                    (SwitchCustomPreference) findPreference("pref_allowAppShortcutsTextStyle");
            if (getResources().getBoolean(R.bool.allow_shortcuts_text_style)) {
                getPreferenceScreen().removePreference(pref_allowAppShortcutsTextStyle);
            } else {
                pref_allowAppShortcutsTextStyle.setDefaultValue(true);
            }

            // On API 21 both switches above are forced enabled, overriding any disabled state
            // declared in the XML.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                pref_allowBadgedAppShortcutsIcon.setEnabled(true);
                pref_allowAppShortcutsTextStyle.setEnabled(true);
            }

            SwitchCustomPreference pref_allowAppShortcutsDynamicColor =
                    (SwitchCustomPreference) findPreference("pref_allowAppShortcutsDynamicColor");
            if (getResources().getBoolean(R.bool.allow_dynamic_shortcuts_color)) {
                getPreferenceScreen().removePreference(pref_allowAppShortcutsDynamicColor);
            } else {
                pref_allowAppShortcutsDynamicColor.setDefaultValue(true);
            }

            SwitchCustomPreference pref_allowAppShortcutsDynamicColorBasedOnAppIcon =
                    (SwitchCustomPreference) findPreference(
                            "pref_allowAppShortcutsDynamicColorBasedOnAppIcon");
            if (getResources().getBoolean(R.bool.allow_dynamic_shortcuts_color_based_on_app)) {
                getPreferenceScreen().removePreference(
                        pref_allowAppShortcutsDynamicColorBasedOnAppIcon);
            } else {
                pref_allowAppShortcutsDynamicColorBasedOnAppIcon.setDefaultValue(true);
            }

            SwitchCustomPreference pref_allowPlusAppShortcuts =
                    (SwitchCustomPreference) findPreference("pref_allowPlusAppShortcuts");
            if (getResources().getBoolean(R.bool.allow_plus_shortcuts)) {
                getPreferenceScreen().removePreference(pref_allowPlusAppShortcuts);
            } else {
                pref_allowPlusAppShortcuts.setDefaultValue(true);
            }

            // The starting enabled state of each dynamic color switch comes from the other's
            // stored value; for example, with dynamic color stored as on, the based-on-app-icon
            // switch starts disabled.
            if (LauncherPrefs.isShortcutsDynamicColorEnabled(context)) {
                pref_allowAppShortcutsDynamicColorBasedOnAppIcon.setEnabled(false);
            } else {
                pref_allowAppShortcutsDynamicColorBasedOnAppIcon.setEnabled(true);
            }

            if (LauncherPrefs.isShortcutsDynamicColorBasedOnAppIconEnabled(context)) {
                pref_allowAppShortcutsDynamicColor.setEnabled(false);
            } else {
                pref_allowAppShortcutsDynamicColor.setEnabled(true);
            }

            // The two dynamic color options exclude each other
            pref_allowAppShortcutsDynamicColor.setOnPreferenceClickListener(
                    pref -> toggleBasedOnAppIcon(
                            pref_allowAppShortcutsDynamicColorBasedOnAppIcon, pref));
            pref_allowAppShortcutsDynamicColorBasedOnAppIcon.setOnPreferenceClickListener(
                    pref -> toggleDynamicColor(pref_allowAppShortcutsDynamicColor, pref));

            SwitchCustomPreference pref_allowNewShortcutsAnimation =
                    (SwitchCustomPreference) findPreference("pref_allowNewShortcutsAnimation");
            if (getResources().getBoolean(R.bool.allow_new_shortcuts_animation)) {
                getPreferenceScreen().removePreference(pref_allowNewShortcutsAnimation);
            } else {
                pref_allowNewShortcutsAnimation.setDefaultValue(true);
            }

            SwitchCustomPreference pref_allowDesktopShortcuts =
                    (SwitchCustomPreference) findPreference("pref_allowDesktopShortcuts");
            if (getResources().getBoolean(R.bool.allow_desktop_shortcuts)) {
                getPreferenceScreen().removePreference(pref_allowDesktopShortcuts);
            } else {
                pref_allowDesktopShortcuts.setDefaultValue(true);
            }

            SwitchCustomPreference pref_allowFetchMoreShortcuts =
                    (SwitchCustomPreference) findPreference("pref_allowFetchMoreShortcuts");
            if (getResources().getBoolean(R.bool.allow_fetch_more_shortcuts)) {
                getPreferenceScreen().removePreference(pref_allowFetchMoreShortcuts);
            } else {
                pref_allowFetchMoreShortcuts.setDefaultValue(true);
            }
        }

        /**
         * Reads the stored based-on-app-icon value from LauncherPrefs at click time and enables
         * the given switch only when that value is off; returning true marks the click as handled.
         */
        private boolean toggleDynamicColor(SwitchCustomPreference pref, Preference param) {
            if (LauncherPrefs.isShortcutsDynamicColorBasedOnAppIconEnabled(context)) {
                pref.setEnabled(false);
            } else {
                pref.setEnabled(true);
            }
            return true;
        }

        /**
         * Mirror of toggleDynamicColor: the given switch is disabled while the stored dynamic
         * color value is on and enabled otherwise, and the click is reported as handled.
         */
        private boolean toggleBasedOnAppIcon(SwitchCustomPreference pref, Preference param) {
            if (LauncherPrefs.isShortcutsDynamicColorEnabled(context)) {
                pref.setEnabled(false);
            } else {
                pref.setEnabled(true);
            }
            return true;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
