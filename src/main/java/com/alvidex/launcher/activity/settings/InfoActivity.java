/*
 * Hosts the launcher's about screen: the activity puts a preference fragment in its content area
 * and closes without transition animations. The fragment binds its XML preferences to the
 * launcher's named shared-preferences file, applies the night mode, and fills the version entry
 * from the package manager. Its other entries get click handlers that open project info, the
 * license, translations, the changelog and a privacy policy page. All handlers run through a
 * context chosen per API level in onCreate.
 */
package com.alvidex.launcher.activity.settings;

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

import com.alvidex.launcher.custompreference.CustomPreference;
import com.universallauncher.universallauncher.R;

import unnamed.BaseActivity;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;

public class InfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherUtils.setupActionBar(this, getSupportActionBar());
		// The fragment fills android.R.id.content directly, replacing whatever that container
		// held.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new InfoSettingsFragment()).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes the activity with no exit animation; the item still reaches super.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			overridePendingTransition(0, 0);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Suppresses the transition for any exit, not only through the Up arrow.
		overridePendingTransition(0, 0);
	}

	public static class InfoSettingsFragment extends PreferenceFragment {
		/**
		 * Context used by every click handler and by the version lookup; it is assigned in
		 * onCreate before any use.
		 */
		private Context context;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Set before inflating so that the preferences use this named file.
			getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
			addPreferencesFromResource(R.xml.info_preferences);

			final Activity activity = getActivity();
			// Fragment.getContext() exists only from API 23, so older levels fall back to the
			// preference screen or the activity (dialogs and pages are started from it).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				context = getContext();
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
				context = getPreferenceScreen().getContext();
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {	
				context = getActivity();
			} else {
				context = activity;
			}

			applyTheme();

			final CustomPreference pref_info = (CustomPreference) findPreference("pref_info");
			pref_info.setOnPreferenceClickListener(preference -> openInfoPage(preference));

			final CustomPreference pref_license = (CustomPreference) findPreference("pref_license");
			pref_license.setOnPreferenceClickListener(preference -> openLicense(preference));

			final CustomPreference pref_translation = (CustomPreference) findPreference("pref_translation");
			pref_translation.setOnPreferenceClickListener(preference -> openTranslations(preference));

			final CustomPreference pref_changelog = (CustomPreference) findPreference("pref_changelog");
			pref_changelog.setOnPreferenceClickListener(preference -> openChangelog(preference));

			final CustomPreference pref_versions = (CustomPreference) findPreference("pref_version");
			String appVersion = "";
			String appCode = "";
			// If the package lookup fails, both strings stay empty and the summary is still
			// formatted with them.
			try {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				appVersion = pInfo.versionName;
				appCode = String.valueOf(pInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// app_version receives the version name and the version code as its two format
			// arguments.
			pref_versions.setSummary(context.getString(R.string.app_version, appVersion, appCode));

			final CustomPreference pref_privacyPolicy = (CustomPreference) findPreference("pref_privacy_policy");
			pref_privacyPolicy.setOnPreferenceClickListener(preference -> openPrivacyPolicy(preference));
		}

		private boolean openPrivacyPolicy(Preference preference) {
			// Hands the web address to whichever app handles ACTION_VIEW; the page is started from
			// context, which on API 23 and up is the fragment's host.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID/full-legal"));
			context.startActivity(intent);
			return true;
		}

		public void applyTheme() {
			// setDefaultNightMode is static in AppCompat, so the mode applies across the whole
			// process.
			AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
		}

		private boolean openChangelog(Preference preference) {
			LauncherUtils.showChangelog(context);
			return true;
		}

		private boolean openTranslations(Preference preference) {
			LauncherUtils.showTranslations(context);
			return true;
		}

		private boolean openLicense(Preference preference) {
			LauncherUtils.showLicense(context);
			return true;
		}

		private boolean openInfoPage(Preference preference) {
			LauncherUtils.showProjectInfo(context);
			return true;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}
	}

}
