/*
 * Hosts the launcher's search bar settings screen. The activity installs a preference fragment,
 * which inflates the search bar preferences into a named shared-preferences file. The fragment
 * hides or defaults three switches according to boolean resources and wires three clickable rows.
 * Two rows open icon-list dialogs: the chosen label is shown as that row's summary and saved
 * through LauncherPrefs. The third row launches the Google app's hotword settings. Leaving the
 * screen by the home button, pausing, or destroying the fragment sets the shared
 * LauncherFlags.settingsChanged flag.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.LauncherFlags;
import unnamed.IconListAdapter;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

/**
 * Activity shell whose content is the preference fragment below; it also raises the
 * settings-changed flag and removes transition animations when the screen is left.
 */
public class SearchBarActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherUtils.setupActionBar(this, getSupportActionBar());
        // Each onCreate, including a recreation, commits a fresh fragment in place of whatever
        // occupies the root content view.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SearchBarPreferenceFragment()).commit();
    }

    public static class SearchBarPreferenceFragment extends PreferenceFragment {

        /**
         * Assigned in onCreate from the platform level; applyTheme and openHotwordSettings both
         * read it, so they depend on onCreate having run first.
         */
        private Context context;

        public void applyTheme() {
            // setDefaultNightMode is process-wide, so this choice applies to AppCompat components
            // created afterwards, not only to this fragment.
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Must come before addPreferencesFromResource so the inflated preferences read and
            // write their values in this named file instead of the default shared preferences.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");

            addPreferencesFromResource(R.xml.search_bar_preferences);

            final Activity activity = getActivity();

            // The context used for dialogs and activities depends on the platform version
            int sdkVersion = Build.VERSION.SDK_INT;
            // Matches exact API levels: 23 and up use Fragment.getContext (added in API 23), 22
            // uses the preference screen's context, 21 uses the activity, and anything older uses
            // the application context.
            if (sdkVersion >= Build.VERSION_CODES.M) {
                context = getContext();
            } else if (sdkVersion == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else if (sdkVersion == Build.VERSION_CODES.LOLLIPOP) {
                context = getActivity();
            } else {
                context = activity.getApplicationContext();
            }

            applyTheme();

            final SwitchCustomPreference mic = (SwitchCustomPreference) findPreference("pref_allowVoiceInSearchBar");

            // A true resource flag removes the voice switch from the screen entirely; otherwise
            // the switch stays and defaults to on, which only matters while no value is stored for
            // its key.
            if (getResources().getBoolean(R.bool.allow_voice_in_search_bar)) {
                this.getPreferenceScreen().removePreference(mic);
            } else {
                mic.setDefaultValue(true);
            }

            final CustomPreference type = (CustomPreference) findPreference("pref_searchEngine");
            // The listener returns the dialog method's true, which marks the click as handled.
            type.setOnPreferenceClickListener(preference -> showSearchEngineDialog(activity, type, preference));

            final SwitchCustomPreference sayOkGoogle = (SwitchCustomPreference) findPreference("pref_allowSayOkGoogleRecon");

            // Same remove-or-default rule as the voice switch, driven by its own boolean resource.
            if (getResources().getBoolean(R.bool.allow_say_ok_google)) {
                this.getPreferenceScreen().removePreference(sayOkGoogle);
            } else {
                sayOkGoogle.setDefaultValue(true);
            }

            final CustomPreference mic_icon = (CustomPreference) findPreference("pref_searchMicIcon");
            mic_icon.setOnPreferenceClickListener(preference -> showMicTypeDialog(activity, mic_icon, preference));

            final CustomPreference hotword = (CustomPreference) findPreference("pref_checkAllowOkGoogle");
            hotword.setOnPreferenceClickListener(this::openHotwordSettings);

            final SwitchCustomPreference overlay = (SwitchCustomPreference) findPreference("pref_allowSearchInOverlay");

            if (getResources().getBoolean(R.bool.allow_search_in_overlay)) {
                this.getPreferenceScreen().removePreference(overlay);
            } else {
                overlay.setDefaultValue(true);
            }

        }

        /**
         * Builds parallel title and bitmap lists whose indices must stay aligned. IconListAdapter
         * pairs the two lists by position, and applySearchEngine maps the clicked position back
         * through title. Both Google entries use the same icon. A new engine added here also needs
         * a matching branch in applySearchEngine, or choosing it changes nothing.
         */
        private boolean showSearchEngineDialog(final Activity act, final CustomPreference type, final Preference preference) {

            final List<String> title = new ArrayList<>();
            final List<Bitmap> icons = new ArrayList<>();

            title.add(getString(R.string.google));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(act.getApplicationContext(), R.drawable.g_icon)));
            title.add(getString(R.string.google_now));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(act.getApplicationContext(), R.drawable.g_icon)));
            title.add(getString(R.string.maps));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(act.getApplicationContext(), R.drawable.maps)));
            title.add(getString(R.string.duckduckgo));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(act.getApplicationContext(), R.drawable.duckduckgo)));
            title.add(getString(R.string.bing));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(act.getApplicationContext(), R.drawable.bing)));
            title.add(getString(R.string.yahoo));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(act.getApplicationContext(), R.drawable.yahoo)));
            title.add(getString(R.string.ask));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(act.getApplicationContext(), R.drawable.ask)));

            IconListAdapter adapter = new IconListAdapter(getActivity(), title , icons);

            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_engine))
                    .setAdapter(adapter, (dialog, which) -> applySearchEngine(title, type, act, dialog, which))
                    .show();

            return true;

        }

        /**
         * which is the clicked row's index into title. The label at that index is compared with
         * each engine's string resource; on a match it is shown as the summary, e.g.
         * "<type_indicators>: Bing", and stored as the engine name. A label matching none of the
         * seven resources leaves both summary and preference unchanged.
         */
        private void applySearchEngine(final List<String> title, final CustomPreference type, final Activity act, final DialogInterface dialog, final int which) {
            if (title.get(which).equals(getString(R.string.google))) {
                type.setSummary(getString(R.string.type_indicators) + ": " + title.get(which));
                LauncherPrefs.setSearchEngine(act.getApplicationContext(), title.get(which));
            } else if (title.get(which).equals(getString(R.string.duckduckgo))) {
                type.setSummary(getString(R.string.type_indicators) + ": " + title.get(which));
                LauncherPrefs.setSearchEngine(act.getApplicationContext(), title.get(which));
            } else if (title.get(which).equals(getString(R.string.ask))) {
                type.setSummary(getString(R.string.type_indicators) + ": " + title.get(which));
                LauncherPrefs.setSearchEngine(act.getApplicationContext(), title.get(which));
            } else if (title.get(which).equals(getString(R.string.bing))) {
                type.setSummary(getString(R.string.type_indicators) + ": " + title.get(which));
                LauncherPrefs.setSearchEngine(act.getApplicationContext(), title.get(which));
            } else if (title.get(which).equals(getString(R.string.yahoo))) {
                type.setSummary(getString(R.string.type_indicators) + ": " + title.get(which));
                LauncherPrefs.setSearchEngine(act.getApplicationContext(), title.get(which));
            } else if (title.get(which).equals(getString(R.string.google_now))) {
                type.setSummary(getString(R.string.type_indicators) + ": " + title.get(which));
                LauncherPrefs.setSearchEngine(act.getApplicationContext(), title.get(which));
            } else if (title.get(which).equals(getString(R.string.maps))) {
                type.setSummary(getString(R.string.type_indicators) + ": " + title.get(which));
                LauncherPrefs.setSearchEngine(act.getApplicationContext(), title.get(which));
            }
        }

        /**
         * Targets the Google search app's settings activity by explicit component plus action.
         * NEW_TASK is required because context may be the application context, which cannot start
         * an activity in an existing task.
         */
        private boolean openHotwordSettings(final Preference preference) {

            final Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.google.android.googlequicksearchbox",
                    "com.google.android.apps.gsa.velvet.ui.settings.PublicSettingsActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.google.android.googlequicksearchbox.action.HOTWORD_DETECTION_SETTINGS");

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The search app, or its hotword settings screen, is not installed.
                ToastUtils.showError(context, getString(R.string.something_wrong), Toast.LENGTH_SHORT);
            }

            return true;

        }

        /**
         * Follows the same pattern as the engine dialog with two entries, assistant and default
         * mic; positions in title and icons must stay aligned for applyMicType.
         */
        private boolean showMicTypeDialog(final Activity act, final CustomPreference mic_icon, final Preference preference) {

            final List<String> title = new ArrayList<>();
            final List<Bitmap> icons = new ArrayList<>();

            title.add(getString(R.string.mic_assistant));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(act.getApplicationContext(), R.drawable.ic_google_assistant)));
            title.add(getString(R.string.mic_default));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(act.getApplicationContext(), R.drawable.mic)));

            IconListAdapter adapter = new IconListAdapter(getActivity(), title , icons);

            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(adapter, (dialog, which) -> applyMicType(title, mic_icon, act, dialog, which))
                    .show();

            return true;

        }

        /**
         * Saves the chosen label through setSearchMicIcon and appends it to the summary text; a
         * label matching neither resource leaves everything unchanged.
         */
        private void applyMicType(final List<String> title, final CustomPreference mic_icon, final Activity act, final DialogInterface dialog, final int which) {
            if (title.get(which).equals(getString(R.string.mic_assistant))) {
                mic_icon.setSummary(getString(R.string.search_mic_icon_summary) + ": " + title.get(which));
                LauncherPrefs.setSearchMicIcon(act.getApplicationContext(), title.get(which));
            } else if (title.get(which).equals(getString(R.string.mic_default))) {
                mic_icon.setSummary(getString(R.string.search_mic_icon_summary) + ": " + title.get(which));
                LauncherPrefs.setSearchMicIcon(act.getApplicationContext(), title.get(which));
            }
        }

        @Override
        public void onDestroy() {

            // Set before super.onDestroy so the flag is raised whenever the fragment goes away,
            // including exits that bypass the home button.
            LauncherFlags.settingsChanged = true;

            super.onDestroy();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action-bar up arrow finishes the activity; overridePendingTransition(0, 0) right
        // after finish suppresses the exit animation.
        if (id == android.R.id.home) {

            LauncherFlags.settingsChanged = true;
            finish();
            overridePendingTransition(0, 0);

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {

        super.onPause();

        // Raised on every pause, not only on exit, so sending the app to the background with this
        // screen open also marks settings as changed.
        LauncherFlags.settingsChanged = true;
        overridePendingTransition(0, 0);

    }

}
