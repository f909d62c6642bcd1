/*
 * Builds a settings screen for integrations with companion apps. The activity makes
 * IntegrationsFragment its whole content, sets up the toolbar and adds an always-visible toolbar
 * action that opens the companion app. The fragment loads its entries from an XML resource into a
 * named shared-preferences file. It then enables, hides or retitles each entry by whether the
 * related app is installed, its installed version and two boolean resources. Tapping a version
 * entry starts a fetch of the latest version, whose callback posts either an update prompt or the
 * app's own screen to the UI thread using the context field set in onCreate.
 */
package com.android.launcher3.fragment;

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

import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.CompanionChecker;
import unnamed.GlanceChecker;
import unnamed.LauncherFlags;
import unnamed.UiUtils;

public class IntegrationsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new IntegrationsFragment()).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing zero for both animations suppresses the transition whenever the activity leaves
        // the foreground.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes without an exit animation, but the item still goes to the
        // superclass so its default handling runs.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add a toolbar item
        MenuItem menuItemFlicknow = menu.add(0, 0, 0, "FlickNow");
        menuItemFlicknow.setIcon(R.mipmap.ic_flicknow)
                .setOnMenuItemClickListener(item -> {
                    // Open FlickNow when clicked in the menu
                    UiUtils.openCompanion(IntegrationsActivity.this);
                    // Returning false lets the menu keep dispatching, so this item (id 0) also
                    // reaches onOptionsItemSelected, where it falls through because it is not the
                    // home id.
                    return false;
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); // The item is always shown as an action button
        // Returning true is required for the menu to be displayed.
        return true;
    }

    /**
     * This fragment lists the integrations with companion apps
     */
    public static class IntegrationsFragment extends PreferenceFragment {
        private Context context;

        @Override
        @SuppressLint("RestrictedApi")
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set before the XML is loaded so the switches read and persist their values in this
            // named file rather than the default preferences file.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            // Load our preference layout
            addPreferencesFromResource(R.xml.integrations_preferences);
            final Activity activity = getActivity();
            // The context depends on the SDK level: getContext() on 6.0 and later, the preference
            // screen's context on 5.1 only, and the application context on anything older,
            // including 5.0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                context = getContext();
            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
                context = getPreferenceScreen().getContext();
            else context = activity.getApplicationContext();

            // setDefaultNightMode is process-wide, so the stored night-mode choice affects every
            // AppCompat screen created afterwards, not only this one.
            if (AppPreferences.isNightModeEnabled(context)) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            // Set up google now integration preference
            final SwitchCustomPreference nowIntegration = (SwitchCustomPreference) findPreference("pref_allowGoogleNow");
            // Without the companion app the switch stays visible but cannot be toggled.
            if (UiUtils.isCompanionInstalled(context)) nowIntegration.setEnabled(true);
            else nowIntegration.setEnabled(false);

            // When the resource is true, the switch is dropped from the screen entirely. Otherwise
            // it stays and its default value is set to true.
            if (getResources().getBoolean(R.bool.allow_google_now))
                getPreferenceScreen().removePreference(nowIntegration);
            else nowIntegration.setDefaultValue(true);

            // Only a static flag is raised here. Returning false leaves the normal
            // toggle-and-persist behaviour of the switch in place.
            nowIntegration.setOnPreferenceClickListener(preference -> {
                // Flag the change for the launcher
                LauncherFlags.nowIntegrationChanged = true;
                return false;
            });

            // Set up google now download preference
            CustomPreference downloadCompanion = (CustomPreference) findPreference("pref_downloadCompanion");
            downloadCompanion.setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/now_integration")));
                return false;
            });

            // Set up google now version preference
            final CustomPreference companionVersion = (CustomPreference) findPreference("pref_versionCompanion");
            // A negative version marks the app as missing. Otherwise the title is the version
            // label, a space and the number; for example, an installed version of 2.5 gives the
            // label followed by " 2.5".
            if (UiUtils.getCompanionVersion(context) < 0f)
                companionVersion.setTitle(getString(R.string.version_companion_not_found));
            else
                companionVersion.setTitle(getString(R.string.version_companion) + " " + UiUtils.getCompanionVersion(context));
            // The check runs asynchronously, so the click returns immediately and the result
            // arrives later through the checker callback.
            companionVersion.setOnPreferenceClickListener(preference -> {
                checkGoogleNowVersion(activity, preference);
                return false;
            });

            // Set up Fast Finder Dashboard Integration
            final SwitchCustomPreference fastFinderIntegration = (SwitchCustomPreference) findPreference("pref_allowFastFinder");
            // Like the companion switch, this one is disabled rather than hidden when its app is
            // absent. Only the boolean resource below can remove it.
            if (UiUtils.isFastFinderInstalled(context)) fastFinderIntegration.setEnabled(true);
            else fastFinderIntegration.setEnabled(false);

            if (getResources().getBoolean(R.bool.allow_fast_finder))
                getPreferenceScreen().removePreference(fastFinderIntegration);
            else fastFinderIntegration.setDefaultValue(true);

            // Set up Fast Finder download preference
            CustomPreference fastFinder = (CustomPreference) findPreference("pref_downloadFastFinder");
            fastFinder.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK opens the store page in its own task instead of stacking it on this
                // settings activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData((Uri.parse("https://play.google.com/store/apps/details?id=in.denim.fastfinder")));
                startActivity(intent);
                return false;
            });

            // Set up flick a glance download preference
            CustomPreference flickAGlance = (CustomPreference) findPreference("pref_downloadFlickAGlance");
            flickAGlance.setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/a_glance")));
                return false;
            });

            // Set up flick a glance version preference
            final CustomPreference flickAGlanceVersion = (CustomPreference) findPreference("pref_versionFlickAGlance");
            // This follows the same negative-means-missing rule as the companion version entry.
            if (UiUtils.getFlickAGlanceVersion(context) < 0f)
                flickAGlanceVersion.setTitle(getString(R.string.version_a_glance_not_found));
            else
                flickAGlanceVersion.setTitle(getString(R.string.version_a_glance) + " " + UiUtils.getFlickAGlanceVersion(context));
            flickAGlanceVersion.setOnPreferenceClickListener(preference -> {
                checkFlickAGlanceVersion(activity, preference);
                return false;
            });
        }

        private boolean checkFlickAGlanceVersion(Activity activity, Preference preference) {
            // The fetched double is cast to float and compared with the installed version. If
            // installed is 1.0 and latest is 1.1, the update prompt is shown; if they are equal or
            // installed is newer, the app itself opens. Both outcomes go through runOnUiThread so
            // the UI work happens on the main thread whichever thread delivers the callback.
            GlanceChecker.fetchLatestVersion(latestVersion -> {
                if (UiUtils.getFlickAGlanceVersion(context) < (float) latestVersion)
                    activity.runOnUiThread(() -> promptFlickAGlanceUpdate(latestVersion));
                else
                    activity.runOnUiThread(this::openFlickAGlanceSettings);
            });
            return false;
        }

        private void openCompanionSettings() {
            UiUtils.openCompanion(context);
        }

        /**
         * The newest version and the download page are passed to the shared update-dialog helper,
         * which uses the fragment's stored context.
         */
        private void promptFlickAGlanceUpdate(double newest) {
            UiUtils.showFlickAGlanceUpdate(context, newest, "https://vendor.example/a_glance");
        }

        private void checkGoogleNowVersion(Activity activity, Preference preference) {
            // This mirrors checkFlickAGlanceVersion for the companion app: an older installed
            // version gets an update prompt, otherwise the companion app opens.
            CompanionChecker.fetchLatestVersion(latestVersion -> {
                if (UiUtils.getCompanionVersion(context) < (float) latestVersion)
                    activity.runOnUiThread(() -> promptGoogleNowUpdate(latestVersion));
                else
                    activity.runOnUiThread(this::openCompanionSettings);
            });
        }

        private void openFlickAGlanceSettings() {
            UiUtils.openFlickAGlance(context);
        }

        private void promptGoogleNowUpdate(double newest) {
            UiUtils.showCompanionUpdate(context, newest, "https://vendor.example/now_integration");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
