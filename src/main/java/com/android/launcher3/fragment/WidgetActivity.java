/*
 * Shows the widget settings screen by putting WidgetPreferenceFragment in place of the activity's
 * content view. The fragment loads its entries from an XML resource into a named preferences file,
 * sets the app-wide night mode from a stored setting, and opens SearchBarActivity when the search
 * bar entry is tapped.
 */
package com.android.launcher3.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.android.launcher3.util.custompreference.CustomPreference;
import com.universallauncher.universallauncher.R;

import unnamed.BaseActivity;
import unnamed.UiUtils;
import unnamed.AppPreferences;

public class WidgetActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);

        getFragmentManager().beginTransaction().replace(android.R.id.content, new WidgetPreferenceFragment()).commit();
    }

    public static class WidgetPreferenceFragment extends PreferenceFragment {

        /**
         * Used to start SearchBarActivity and to read the night mode setting; onCreate picks it by
         * API level.
         */
        private Context context;

        private boolean openSearchBar(Preference preference) {
            Intent widgetIntent = new Intent(context, SearchBarActivity.class);
            // NEW_TASK lets startActivity work when context is not an activity, as on the lowest
            // levels, where the application context is used.
            widgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            widgetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(widgetIntent);
            // Returning true marks the click as handled.
            return true;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set before addPreferencesFromResource so the entries read and write this named file.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.widget_preferences);

            // API 23 and up use the fragment's own context, 22 the preference screen's, 21 the
            // activity, and lower levels the application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                context = getActivity();
            } else {
                context = getActivity().getApplicationContext();
            }

            // setDefaultNightMode applies to the whole app, not only this screen.
            AppCompatDelegate.setDefaultNightMode(AppPreferences.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

            // The cast requires the entry with this key in widget_preferences to be a
            // CustomPreference.
            CustomPreference openSearchBar = (CustomPreference) findPreference("pref_layout_bar_cat");
            openSearchBar.setOnPreferenceClickListener(preference -> WidgetPreferenceFragment.this.openSearchBar(preference));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's up arrow closes the screen with no transition animation; the item is still
        // passed to super.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }
}
