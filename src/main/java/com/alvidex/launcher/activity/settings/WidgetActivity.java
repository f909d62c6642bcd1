/*
 * Hosts the widget settings screen, where the activity shows a preference fragment that stores its
 * entries in the launcher's shared preference file. The fragment picks a context by API level and
 * applies the saved night mode. One entry opens the search-bar layout screen, and the full-width
 * and free-resize toggles are removed when their resource flags are true.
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

import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import unnamed.BaseActivity;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;

public class WidgetActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LauncherUtils.setupActionBar(this,getSupportActionBar());

        getFragmentManager().beginTransaction().replace(android.R.id.content, new WidgetSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home) {
            // The Up arrow finishes the screen without an exit animation; other items go to the
            // superclass.
            finish();
            overridePendingTransition(0,0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Suppresses the transition animation whenever the screen leaves the foreground.
        overridePendingTransition(0,0);
    }

    /*
     * Settings Fragment
     */
    public static class WidgetSettingsFragment extends PreferenceFragment {

        private Context context;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Same preference file name as VariousActivity uses, so these switches read and write
            // the same store.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.widget_preferences);

            final Activity activity = getActivity();

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                context = getContext();
            } else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP) {
                context = getActivity();
            } else {
                // Below API 21 the application context is used, unlike VariousActivity, which
                // keeps the activity; onLayoutBarClick starts its activity through this context.
                context = activity.getApplicationContext();
            }

            applyTheme();

            if (LauncherPrefs.isNightModeEnabled(context)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            //search bar layout
            CustomPreference layoutBarClick = (CustomPreference)findPreference("pref_layout_bar_cat");
            layoutBarClick.setOnPreferenceClickListener(preference -> this.onLayoutBarClick(preference));

            //Full width widgets
            SwitchCustomPreference prefAllowFullWidthWidget = (SwitchCustomPreference) findPreference("pref_allowFullWidthWidget");
            // A true resource flag removes the toggle, otherwise its default becomes true; the
            // free-resize toggle below follows the same rule.
            if (getResources().getBoolean(R.bool.allow_full_width_widget)) {
                getPreferenceScreen().removePreference(prefAllowFullWidthWidget);
            } else {
                prefAllowFullWidthWidget.setDefaultValue(true);
            }

            //Free resize widgets
            SwitchCustomPreference prefAllowFreeResizeWidget = (SwitchCustomPreference) findPreference("pref_allowFreeResizeWidget");
            if (getResources().getBoolean(R.bool.allow_free_resize_widget)) {
                getPreferenceScreen().removePreference(prefAllowFreeResizeWidget);
            } else {
                prefAllowFreeResizeWidget.setDefaultValue(true);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        public void applyTheme() {
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        private boolean onLayoutBarClick(Preference preference) {
            // NEW_TASK lets the start succeed when context is an application context rather than
            // an activity; NO_ANIMATION suppresses the transition, in line with these screens'
            // animation-free exits.
            Intent showSearchBarCfg = new Intent(context, SearchBarActivity.class);
            showSearchBarCfg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            showSearchBarCfg.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(showSearchBarCfg);
            return true;
        }
    }
}
