/*
 * Builds a settings screen for the launcher's companion-app integrations. The activity fills its
 * content area with a preference fragment and adds a FlickNow menu item. The fragment loads its
 * preferences from XML into a named shared-preferences file and enables or removes the Google Now
 * and Fast Finder switches based on install checks and resource flags. It also labels the two
 * version rows with the installed versions and wires link rows to web and store pages. Clicking a
 * version row fetches the latest version through a checker callback, compares it with the
 * installed one, and then, on the UI thread, either prompts an update or opens the app.
 */
package com.alvidex.launcher.activity.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.Menu;
import android.view.MenuItem;

import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import unnamed.BaseActivity;
import unnamed.CompanionChecker;
import unnamed.LauncherFlags;
import unnamed.GlanceChecker;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;

public class IntegrationsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style the action bar
        LauncherUtils.setupActionBar(this, getSupportActionBar());

        // Using replace rather than add means a fragment restored after recreation is swapped for
        // a fresh one instead of a second copy stacking on top.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new IntegrationsPreferenceFragment()).commit();

    }

    /**
     * The item uses group 0, id 0 and order 0, and it is shown in the action bar when space
     * allows.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu overflowMenu) {
        // Add FlickNow menu item
        overflowMenu.add(0, 0, 0, "FlickNow")
                .setIcon(R.mipmap.ic_flicknow)
                .setOnMenuItemClickListener(item -> IntegrationsActivity.this.onFlickNowSelected(item))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // ActionBar home button pressed
                finish();
                overridePendingTransition(0, 0);
                break;
        }
        // The home case still falls through to super after finishing, so the base class sees every
        // item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // No exit/enter activity animations
        overridePendingTransition(0, 0);
    }

    /**
     * Returning false leaves the click unconsumed, so dispatch continues to onOptionsItemSelected,
     * where id 0 matches no case.
     */
    private boolean onFlickNowSelected(MenuItem item) {

        // Open FlickNow
        LauncherUtils.openCompanion(this);

        return false;
    }

    public static class IntegrationsPreferenceFragment extends PreferenceFragment {
        /**
         * Set once in onCreate and used by every helper and version callback afterwards, so
         * nothing here may read it before onCreate runs.
         */
        private Context context;

        @SuppressLint("RestrictedApi")
        @Override
        public void onCreate(final Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // This must run before addPreferencesFromResource so that the inflated preferences
            // read and write this named file instead of the default one.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.integrations_preferences);

            // Captured for the version-check callbacks, which use it to post work to the UI thread
            // and to skip work once the activity is finishing.
            final Activity activity = getActivity();
            // Picks the context by API level: the fragment's own on 23+, the preference screen's
            // on 22, and the host activity on 21 and below.
            context = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? getContext()
                    : Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                    ? getPreferenceScreen().getContext()
                    : Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                    ? getActivity()
                    : activity;

            // Set UI
            applyTheme();

            // Enable the Google Now option only when it is available.
            final SwitchCustomPreference googleNow = (SwitchCustomPreference) findPreference("pref_allowGoogleNow");
            // Removal below happens after this, so when the resource flag is true the enabled
            // state set here never shows.
            if (LauncherUtils.isCompanionInstalled(context)) {
                googleNow.setEnabled(true);
            } else {
                googleNow.setEnabled(false);
            }
            // Remove the option when the resource flag says so
            if (getResources().getBoolean(R.bool.allow_google_now)) {
                getPreferenceScreen().removePreference(googleNow);
            } else {
                googleNow.setDefaultValue(true);
            }

            googleNow.setOnPreferenceClickListener(preference -> {
                // This static flag is raised on every click, whether the switch ends up on or off;
                // returning false leaves the rest of the click handling to the framework.
                LauncherFlags.nowIntegrationChanged = true;
                return false;
            });

            // Go to the features page
            final CustomPreference downloadCompanion = (CustomPreference) findPreference("pref_downloadCompanion");
            downloadCompanion.setOnPreferenceClickListener(this::openFeaturesPage);

            // Companion apps version
            final CustomPreference companionVersion = (CustomPreference) findPreference("pref_versionCompanion");
            // A negative version means the app was not found. Otherwise the version is read a
            // second time and appended to the label, so an installed version of 3 gives the label
            // followed by " 3".
            companionVersion.setTitle(LauncherUtils.getCompanionVersion(context) < 0
                    ? getString(R.string.version_companion_not_found)
                    : getString(R.string.version_companion) + " " + LauncherUtils.getCompanionVersion(context));
            // The lambda captures the activity so that the later callback can check isFinishing
            // and post to the UI thread.
            companionVersion.setOnPreferenceClickListener(preference -> checkCompanionInBackground(activity, preference));


            // Enable Fast Finder only when it is available.
            final SwitchCustomPreference allowFastFinder = (SwitchCustomPreference) findPreference("pref_allowFastFinder");
            if (LauncherUtils.isFastFinderInstalled(context)) {
                allowFastFinder.setEnabled(true);
            } else {
                allowFastFinder.setEnabled(false);
            }
            // Remove the option when the resource flag says so
            if (getResources().getBoolean(R.bool.allow_fast_finder)) {
                // This follows the same pattern as Google Now: a true flag removes the row, and a
                // false flag keeps it with a default of true.
                getPreferenceScreen().removePreference(allowFastFinder);
            } else {
                allowFastFinder.setDefaultValue(true);
            }

            // Open Fast Finder in the Play Store
            final CustomPreference downloadFastFinder = (CustomPreference) findPreference("pref_downloadFastFinder");
            downloadFastFinder.setOnPreferenceClickListener(this::openFastFinderStore);

            // Go to the features page
            final CustomPreference downloadFlickAGlance = (CustomPreference) findPreference("pref_downloadFlickAGlance");
            downloadFlickAGlance.setOnPreferenceClickListener(this::openFeaturesLink);

            // Glance app version
            final CustomPreference glanceVersion = (CustomPreference) findPreference("pref_versionFlickAGlance");
            // This works like the companion row: a negative version selects the not-found label,
            // and any other value is appended after a space.
            glanceVersion.setTitle(LauncherUtils.getFlickAGlanceVersion(context) < 0
                    ? getString(R.string.version_a_glance_not_found)
                    : getString(R.string.version_a_glance) + " " + LauncherUtils.getFlickAGlanceVersion(context));
            glanceVersion.setOnPreferenceClickListener(preference -> checkGlanceInBackground(activity, preference));

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        public void applyTheme() {

            // setDefaultNightMode is process-wide in AppCompat, so this choice reaches other
            // AppCompat screens in the app, not just this fragment.
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        private boolean checkCompanionInBackground(Activity activity, Preference preference) {
            // Check for companion app versions when the Version field is clicked.
            CompanionChecker.fetchLatestVersion(version -> checkCompanionVersion(activity, version));
            // Returning false leaves the click unconsumed; the update or open action happens
            // later, when the fetched version arrives.
            return false;
        }

        private void checkCompanionVersion(final Activity activity, final double googlePlayVersion) {

            // Get locally installed companion version
            final float phoneVersion = LauncherUtils.getCompanionVersion(context);

            // The float is widened to double before comparing, so an installed 1.2f, which widens
            // to about 1.2000000477, counts as up to date against a remote 1.2. A negative
            // not-found value is below any non-negative remote version, which leads to the update
            // prompt.
            if (phoneVersion < googlePlayVersion) {
                // Outdated companion version
                if (!activity.isFinishing())
                    activity.runOnUiThread(() -> promptCompanionUpdate(googlePlayVersion));
            } else {
                // Up to date companion version
                if (!activity.isFinishing())
                    activity.runOnUiThread(() -> openCompanion());
            }
        }

        private boolean openFastFinderStore(Preference preference) {
            Intent googlePlayStore = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK starts the store listing in its own task rather than in the
            // launcher's settings stack.
            googlePlayStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            googlePlayStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=in.denim.fastfinder"));
            startActivity(googlePlayStore);
            return false;
        }

        private boolean openFeaturesPage(Preference preference) {
            // Go to the features page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/#features")));
            return false;
        }

        private void openGlance() {
            // This uses the fragment's stored context, not the activity passed to the version
            // check.
            LauncherUtils.openFlickAGlance(context);
        }

        private void promptCompanionUpdate(final double googlePlayVersion) {
            // Companion apps are present, but the version is out-of-date
            LauncherUtils.showCompanionUpdate(context, googlePlayVersion, "https://app.example/#features");
        }

        private void openCompanion() {
            LauncherUtils.openCompanion(context);
        }

        private boolean openFeaturesLink(Preference preference) {
            // Go to the features page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/#features")));
            return false;
        }

        private boolean checkGlanceInBackground(Activity activity, Preference preference) {
            // Check for Glance app versions when the Version field is clicked.
            GlanceChecker.fetchLatestVersion(version -> checkGlanceVersion(activity, version));
            return false;
        }

        private void checkGlanceVersion(final Activity activity, final double googlePlayVersion) {

            // Get locally installed Glance version
            final float phoneVersion = LauncherUtils.getFlickAGlanceVersion(context);

            // The comparison and widening work the same as for the companion: a negative not-found
            // local version always leads to the update prompt, and an equal version opens Glance.
            if (phoneVersion < googlePlayVersion) {
                // Outdated Glance version
                if (!activity.isFinishing())
                    activity.runOnUiThread(() -> promptGlanceUpdate(googlePlayVersion));
            } else {
                // Up to date Glance version
                if (!activity.isFinishing())
                    activity.runOnUiThread(() -> openGlance());
            }
        }

        private void promptGlanceUpdate(final double googlePlayVersion) {
            // Glance apps are present, but the version is out-of-date
            LauncherUtils.showFlickAGlanceUpdate(context, googlePlayVersion, "https://app.example/#features");
        }
    }
}
