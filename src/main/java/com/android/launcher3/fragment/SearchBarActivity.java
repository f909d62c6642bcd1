/*
 * Presents the search bar settings as a preference screen hosted in an activity, and marks the
 * launcher for reloading whenever the user leaves it. The activity only sets up a toolbar and
 * places SearchBarSettingsFragment as its whole content. The fragment loads its preferences into a
 * named shared preferences file and applies the stored night mode. It hides or keeps three
 * switches according to boolean resources, and wires click handlers for the other rows. Two of
 * those handlers open icon list dialogs, and the user's pick updates the row summary and is stored
 * through AppPreferences; the third opens the Google app's hotword settings.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.IconListAdapter;
import unnamed.LauncherFlags;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

public class SearchBarActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);
        // replace swaps out any fragment already in the content container, so a recreated activity
        // still ends up with a single settings fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SearchBarSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button sets the reload flag, then finishes with a zero transition so the screen
        // closes without an animation.
        if (item.getItemId() == android.R.id.home) {
            LauncherFlags.reloadRequired = true;
            finish();
            overridePendingTransition(0, 0);
        }
        // This runs for every item, including home after finish(), so the return value always
        // comes from the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting the flag here as well covers leaving by back or by switching apps, not only the
        // toolbar's up button.
        LauncherFlags.reloadRequired = true;
        overridePendingTransition(0, 0);
    }

    /**
     * Builds the preference rows from XML in onCreate; every listener it attaches returns true,
     * which marks the click as handled.
     */
    public static class SearchBarSettingsFragment extends PreferenceFragment {
        /**
         * Assigned once in onCreate and read by the night-mode check and by openHotwordSettings to
         * start an activity.
         */
        private Context context;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final Activity activity = getActivity();
            // The name must be set before addPreferencesFromResource so that the inflated
            // preferences read and write this file rather than the default one.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.search_bar_preferences);

            // Context used to start activities depends on the platform version
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Fragment.getContext() exists only from API 23, so older releases need another
                // source: the preference screen's context on API 22, and the application context
                // below that.
                context = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                        ? getPreferenceScreen().getContext()
                        : activity.getApplicationContext();
            } else {
                context = getContext();
            }

            if (AppPreferences.isNightModeEnabled(context)) {
                // The night mode is set on every creation of the fragment.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            SwitchCustomPreference allowVoiceSearch = (SwitchCustomPreference)
                    findPreference("pref_allowVoiceInSearchBar");
            // The test is inverted from what the name suggests: a true resource value removes the
            // switch, and a false one keeps it with a default of true.
            if (getResources().getBoolean(R.bool.allow_voice_in_search_bar)) {
                getPreferenceScreen().removePreference(allowVoiceSearch);
            } else {
                allowVoiceSearch.setDefaultValue(true);
            }

            CustomPreference searchEngine = (CustomPreference)
                    findPreference("pref_searchEngine");
            // The lambda captures the activity and the preference, so the dialog can update that
            // row's summary once a choice is made.
            searchEngine.setOnPreferenceClickListener(p -> showSearchEngineDialog(activity, searchEngine, p));

            SwitchCustomPreference allowSayOkGoogle = (SwitchCustomPreference)
                    findPreference("pref_allowSayOkGoogleRecon");
            if (getResources().getBoolean(R.bool.allow_say_ok_google)) {
                getPreferenceScreen().removePreference(allowSayOkGoogle);
            } else {
                allowSayOkGoogle.setDefaultValue(true);
            }

            CustomPreference micType = (CustomPreference)
                    findPreference("pref_searchMicIcon");
            micType.setOnPreferenceClickListener(p -> showMicTypeDialog(activity, micType, p));

            CustomPreference checkAllowOkGoogle = (CustomPreference)
                    findPreference("pref_checkAllowOkGoogle");
            // The same pattern as the two switches above applies to the overlay switch after this
            // row.
            checkAllowOkGoogle.setOnPreferenceClickListener(this::openHotwordSettings);

            SwitchCustomPreference prefAllowSearchInOverlay = (SwitchCustomPreference)
                    findPreference("pref_allowSearchInOverlay");
            if (getResources().getBoolean(R.bool.allow_search_in_overlay)) {
                getPreferenceScreen().removePreference(prefAllowSearchInOverlay);
            } else {
                prefAllowSearchInOverlay.setDefaultValue(true);
            }
        }

        /**
         * Launches an explicit activity in the Google search app with the hotword settings action.
         * FLAG_ACTIVITY_NEW_TASK is needed because context may be the application context, which
         * cannot start an activity without a new task.
         */
        private boolean openHotwordSettings(Preference p) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.google.android.googlequicksearchbox",
                    "com.google.android.apps.gsa.velvet.ui.settings.PublicSettingsActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.google.android.googlequicksearchbox.action.HOTWORD_DETECTION_SETTINGS");
            context.startActivity(intent);

            return true;
        }

        @Override
        public void onDestroy() {
            // The flag is set before super so it is already true while the fragment tears down.
            LauncherFlags.reloadRequired = true;
            super.onDestroy();
        }

        /**
         * Builds two parallel lists in which index i names an engine and holds its icon, so a
         * click on row i maps straight back to names.get(i). There are seven entries in this
         * order: Google, Google Now, Maps, DuckDuckGo, Bing, Yahoo, Ask. Google and Google Now
         * share the same icon.
         */
        private boolean showSearchEngineDialog(final Activity activity, final CustomPreference searchEngine, Preference p) {
            final ArrayList<String> names = new ArrayList<>();
            List<Bitmap> icons = new ArrayList<>();

            names.add(getString(R.string.google));
            icons.add(UiUtils.drawableToBitmap(ResourceUtils
                    .getDrawable(activity.getApplicationContext(), R.drawable.g_icon)));

            names.add(getString(R.string.google_now));
            icons.add(UiUtils.drawableToBitmap(ResourceUtils
                    .getDrawable(activity.getApplicationContext(), R.drawable.g_icon)));

            names.add(getString(R.string.maps));
            icons.add(UiUtils.drawableToBitmap(ResourceUtils
                    .getDrawable(activity.getApplicationContext(), R.drawable.maps)));

            names.add(getString(R.string.duckduckgo));
            icons.add(UiUtils.drawableToBitmap(ResourceUtils
                    .getDrawable(activity.getApplicationContext(), R.drawable.duckduckgo)));

            names.add(getString(R.string.bing));
            icons.add(UiUtils.drawableToBitmap(ResourceUtils
                    .getDrawable(activity.getApplicationContext(), R.drawable.bing)));

            names.add(getString(R.string.yahoo));
            icons.add(UiUtils.drawableToBitmap(ResourceUtils
                    .getDrawable(activity.getApplicationContext(), R.drawable.yahoo)));

            names.add(getString(R.string.ask));
            icons.add(UiUtils.drawableToBitmap(ResourceUtils
                    .getDrawable(activity.getApplicationContext(), R.drawable.ask)));

            // Icons were decoded through the application context, but the adapter and dialog use
            // the fragment's activity so they take its theme.
            IconListAdapter adapter = new IconListAdapter(getActivity(), names, icons);
            // A dialog built with setAdapter closes itself when a row is tapped, so the callback
            // does not need to dismiss it.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_engine))
                    .setAdapter(adapter,
                            (dialog, i) -> onSearchEngineChosen(names, searchEngine, activity, dialog, i))
                    .show();
            return true;
        }

        /**
         * Every branch does the same thing. It sets the summary to the type_indicators text, a
         * colon, and the chosen name, then stores that name as the engine. For example, i = 3
         * selects the DuckDuckGo string, giving a summary like "<type_indicators>: <duckduckgo>".
         * The stored value is the resolved string resource, so it is the localized display text.
         * Because names was built from the same getString calls, each index matches one branch; if
         * two resources resolved to equal text, the first branch wins with the same effect.
         */
        private void onSearchEngineChosen(ArrayList<String> names,
                                          CustomPreference searchEngine, Activity activity, DialogInterface dialog, int i) {
            if (names.get(i).equals(getString(R.string.google))) {
                searchEngine.setSummary(getString(R.string.type_indicators)
                        + ": " + names.get(i));
                AppPreferences.setSearchEngine(activity.getApplicationContext(),
                        names.get(i));
            } else if (names.get(i).equals(getString(R.string.duckduckgo))) {
                searchEngine.setSummary(getString(R.string.type_indicators)
                        + ": " + names.get(i));
                AppPreferences.setSearchEngine(activity.getApplicationContext(),
                        names.get(i));
            } else if (names.get(i).equals(getString(R.string.ask))) {
                searchEngine.setSummary(getString(R.string.type_indicators)
                        + ": " + names.get(i));
                AppPreferences.setSearchEngine(activity.getApplicationContext(),
                        names.get(i));
            } else if (names.get(i).equals(getString(R.string.bing))) {
                searchEngine.setSummary(getString(R.string.type_indicators)
                        + ": " + names.get(i));
                AppPreferences.setSearchEngine(activity.getApplicationContext(),
                        names.get(i));
            } else if (names.get(i).equals(getString(R.string.yahoo))) {
                searchEngine.setSummary(getString(R.string.type_indicators)
                        + ": " + names.get(i));
                AppPreferences.setSearchEngine(activity.getApplicationContext(),
                        names.get(i));
            } else if (names.get(i).equals(getString(R.string.google_now))) {
                searchEngine.setSummary(getString(R.string.type_indicators)
                        + ": " + names.get(i));
                AppPreferences.setSearchEngine(activity.getApplicationContext(),
                        names.get(i));
            } else if (names.get(i).equals(getString(R.string.maps))) {
                searchEngine.setSummary(getString(R.string.type_indicators)
                        + ": " + names.get(i));
                AppPreferences.setSearchEngine(activity.getApplicationContext(),
                        names.get(i));
            }
        }

        /**
         * The same parallel-list approach as the engine dialog, with two entries: index 0 is the
         * assistant mic and index 1 is the default mic.
         */
        private boolean showMicTypeDialog(final Activity activity, final CustomPreference micType, Preference p) {
            final ArrayList<String> names = new ArrayList<>();
            List<Bitmap> icons = new ArrayList<>();

            names.add(getString(R.string.mic_assistant));
            icons.add(UiUtils.drawableToBitmap(ResourceUtils
                    .getDrawable(activity.getApplicationContext(), R.drawable.ic_google_assistant)));

            names.add(getString(R.string.mic_default));
            icons.add(UiUtils.drawableToBitmap(ResourceUtils
                    .getDrawable(activity.getApplicationContext(), R.drawable.mic)));

            IconListAdapter adapter = new IconListAdapter(getActivity(), names, icons);
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(adapter,
                            (dialog, i) -> onMicTypeChosen(names, micType, activity, dialog, i))
                    .show();
            return true;
        }

        /**
         * Mirrors onSearchEngineChosen. The chosen display string becomes part of the summary
         * after search_mic_icon_summary and is stored as the mic icon preference. Both branches do
         * the same work, so only the matched text differs.
         */
        private void onMicTypeChosen(ArrayList<String> names,
                                     CustomPreference micType, Activity activity, DialogInterface dialog, int i) {
            if (names.get(i).equals(getString(R.string.mic_assistant))) {
                micType.setSummary(getString(R.string.search_mic_icon_summary)
                        + ": " + names.get(i));
                AppPreferences.setSearchMicIcon(activity.getApplicationContext(),
                        names.get(i));
            } else if (names.get(i).equals(getString(R.string.mic_default))) {
                micType.setSummary(getString(R.string.search_mic_icon_summary)
                        + ": " + names.get(i));
                AppPreferences.setSearchMicIcon(activity.getApplicationContext(),
                        names.get(i));
            }
        }
    }
}
