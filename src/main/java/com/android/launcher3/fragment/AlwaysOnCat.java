/*
 * An activity that puts a toolbar in place and shows a preference fragment for always-on display
 * settings, and closes without transition animations. The fragment loads its preferences from XML
 * into a named shared-preferences file. It then picks a context and dialog style by API level and
 * applies the stored night-mode choice. It removes or defaults a screen-lock switch based on a
 * boolean resource. It also wires a custom-text preference to a dialog whose OK button stores the
 * entered text and refreshes that preference's summary.
 */
package com.android.launcher3.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import unnamed.BaseActivity;
import unnamed.LauncherUtils;
import unnamed.ResourceUtils;
import unnamed.AppPreferences;

public class AlwaysOnCat
		extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the support action bar exists when the toolbar is set up.
		LauncherUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);

		// Replace removes any fragment already in the content container, so after a recreation the
		// screen holds one settings fragment rather than a stack of them.
		getFragmentManager().beginTransaction()
			.replace(android.R.id.content, new AlwaysOnSettingsFragment())
			.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				// Must follow finish() to stop the closing animation for this exit.
				overridePendingTransition(0, 0);
				break;

			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Also clears the transition when the activity is paused by leaving it, not only on the
		// home button.
		overridePendingTransition(0, 0);
	}



	public static class AlwaysOnSettingsFragment
			extends PreferenceFragment {
		/**
		 * Assigned in onCreate; the dialog's OK listener reads it, so showCustomTextDialog only
		 * works after onCreate has run.
		 */
		private CustomPreference customTextPref;
		private Context context;


		/**
		 * Holds the theme chosen in onCreate from the API level and passed to the dialog on each
		 * click.
		 */
		private int dialogStyle;

		/**
		 * Builds and shows a dialog whose padded vertical layout holds one text field, prefilled
		 * with the currently stored always-on text.
		 */
		public void showCustomTextDialog(int style, Context context) {

			final EditText input;

			// Pass context and style for the theme of the constructed AlertDialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(context, style);

			// Set up the input
			input = new EditText(context);

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// These padding values are raw pixels, so the visible margin changes with screen
			// density.
			layout.setPadding(100, 50, 100, 100);
			input.setHint(context.getResources().getString(R.string.dialog_always_on));
			// Specify the type of input expected
			input.setInputType(InputType.TYPE_CLASS_TEXT);
			// mutate() gives this field its own background drawable, so the tint does not spread
			// to other views that share the same drawable state.
			input.getBackground().mutate().setColorFilter(ResourceUtils.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

			input.setText(AppPreferences.getAlwaysOnText(context));
			layout.addView(input);

			builder.setTitle(context.getResources().getString(R.string.dialog_always_on_title));
			builder.setView(layout);

			// Set up the buttons
			builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only non-empty text is stored; an empty field leaves both the stored text
					// and the summary unchanged. The summary reads the value back from
					// preferences, so it shows exactly what was saved.
					if (input.getText() != null && !input.getText().toString().equals("") && !input.getText().toString().isEmpty()) {
						AppPreferences.setAlwaysOnText(context, input.getText().toString());
						customTextPref.setSummary(getString(R.string.custom_always_on_text_summary) + ": " + AppPreferences.getAlwaysOnText(context));
					}
				}
			});

			// The dialog closes on its own when a button is pressed, so an empty listener just
			// dismisses it.
			builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			builder.show();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Must come before addPreferencesFromResource so the XML preferences read and write
			// this named file instead of the default one.
			getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");

			addPreferencesFromResource(R.xml.always_on_preferences);

			// Get a context to work with, depending on the platform version.
			// Fragment.getContext() exists only from API 23. Older levels take the preference
			// screen's context or the activity, which the dialogs below need.
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				context = getContext();
			}
			else if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
				context = this.getPreferenceScreen().getContext();
			}
			else if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP) {
				context = this.getActivity();
			}
			else {
				context = getActivity();
			}

			// Pass a style for the theme.
			if ((Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M) || (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1)) {
				dialogStyle = R.style.AlertDialogCustomAPI23;
			}
			else {
				dialogStyle = R.style.AlertDialogCustom;
			}

			// setDefaultNightMode applies across the whole process, not just to this screen.
			if (AppPreferences.isNightModeEnabled(context)) {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			}
			else {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			}

			//Screen Lock Pref
			SwitchCustomPreference screenLockPref = (SwitchCustomPreference) findPreference("pref_allowAlwaysOnScreenLock");
			// When the resource is true the switch is removed from the screen; otherwise it stays
			// with a default of true.
			if (getResources().getBoolean(R.bool.allow_alwayson_on_screen_lock)) {
				getPreferenceScreen().removePreference(screenLockPref);
			}
			else {
				screenLockPref.setDefaultValue(true);
			}

			//Custom Text Setup
			customTextPref = (CustomPreference) findPreference("pref_customAlwaysOnText");
			// The summary takes the form "<label>: <stored text>", matching the update made in the
			// dialog.
			customTextPref.setSummary(getString(R.string.custom_always_on_text_summary) + ": " + AppPreferences.getAlwaysOnText(context));

			customTextPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {

					// Uses the context and style fields that were set earlier in onCreate.
					showCustomTextDialog(dialogStyle, context);

					// Returning true marks the click as handled.
					return true;
				}
			});

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

	}
}
