/*
 * Shows the about section: the activity sets up the toolbar, fills its content with
 * InfoSettingsFragment and leaves without a transition animation. The fragment loads the info
 * preferences from XML into the named shared preferences file and applies the stored night mode.
 * It wires each entry to an action through method references: four open UiUtils screens, one opens
 * the privacy policy web page, and the version entry shows the installed version name and code.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.android.launcher3.util.custompreference.CustomPreference;
import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.UiUtils;

public class InfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.setupToolbar(InfoActivity.this, getSupportActionBar(), R.color.colorAccent);

        // replace keeps only one fragment in the content view when the activity is recreated.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new InfoSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow finishes the screen with no exit animation, and the superclass still sees the
        // event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also suppresses the animation when the screen is left by back or by starting another
        // activity.
        overridePendingTransition(0, 0);
    }


    public static class InfoSettingsFragment extends PreferenceFragment{

        private Context context;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Set before the XML is loaded so the entries bind to this file.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.info_preferences);

            final Activity activity = getActivity();
            // Fragment.getContext exists only from API 23; on 22 the preference screen's context
            // is used, otherwise the activity, which the dialogs and the privacy page need.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = getContext();
            } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else {
                context = activity;
            }

            if(AppPreferences.isNightModeEnabled(context)){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            // INFO
            CustomPreference infoPref = (CustomPreference) findPreference("pref_info");
            infoPref.setOnPreferenceClickListener(this::openProjectInfo);

            // LICENSE
            CustomPreference licensePref = (CustomPreference) findPreference("pref_license");
            licensePref.setOnPreferenceClickListener(this::openLicense);

            // TRANSLATION
            CustomPreference translationPref = (CustomPreference) findPreference("pref_translation");
            translationPref.setOnPreferenceClickListener(this::openTranslations);

            // CHANGELOG
            CustomPreference changelogPref = (CustomPreference) findPreference("pref_changelog");
            changelogPref.setOnPreferenceClickListener(this::openChangelog);

            // VERSION APP
            CustomPreference versionApp = (CustomPreference) findPreference("pref_version");
            // Both start empty, so if the lookup fails the summary is still formatted, just with
            // blank version and code.
            String appVersion = "";
            String appVersionCode = "";
            try {
                // Flags of 0 ask only for the basic package data, which already includes
                // versionName and versionCode.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = pInfo.versionName;
                appVersionCode = String.valueOf(pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionApp.setSummary(context.getString(R.string.app_version,appVersion, appVersionCode));

            // PRIVACY
            CustomPreference privacyPref = (CustomPreference) findPreference("pref_privacy_policy");
            privacyPref.setOnPreferenceClickListener(this::openPrivacyPolicy);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }


        /**
         * Each handler opens its screen with the context chosen in onCreate and returns true to
         * consume the click.
         */
        private boolean openProjectInfo(Preference preference) {
            UiUtils.showProjectInfo(context);
            return true;
        }

        private boolean openLicense(Preference preference) {
            UiUtils.showLicense(context);
            return true;
        }

        private boolean openTranslations(Preference preference) {
            UiUtils.showTranslations(context);
            return true;
        }

        private boolean openChangelog(Preference preference) {
            UiUtils.showChangelog(context);
            return true;
        }

        private boolean openPrivacyPolicy(Preference preference) {
            // ACTION_VIEW on an https address opens the page in an app that handles web links; if
            // none is installed, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.iubenda.com/privacy-policy/POLICY_ID/full-legal"));
            context.startActivity(intent);
            return true;
        }

    }


}
