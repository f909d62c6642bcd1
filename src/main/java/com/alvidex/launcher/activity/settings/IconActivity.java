/*
 * Hosts the launcher's icon settings screen. The activity only sets up the action bar, places a
 * preference fragment in its content area, and closes without transition animations. The fragment
 * binds preferences from an XML resource to a named shared-preferences file. It then wires click
 * handlers that open list dialogs for the icon pack and the mask, a color picker for the mask
 * color, and a separate icon-size screen. Each dialog builds parallel lists of labels and bitmaps
 * for an IconListAdapter, and the chosen label is written back through LauncherPrefs and shown in
 * the preference summary. Several switches are shown, hidden or disabled depending on boolean
 * resources and on the registered apps.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;

import com.alvidex.launcher.activity.ActivityIconSize;
import com.alvidex.launcher.custompreference.CustomListPreference;
import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.AppInfo;
import unnamed.AppRegistry;
import unnamed.BaseActivity;
import unnamed.ColorPickerListener;
import unnamed.IconListAdapter;
import unnamed.IconShapeSettings;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;
import unnamed.ResourceUtils;
import unnamed.SortedMapHelper;

public class IconActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherUtils.setupActionBar(this, getSupportActionBar());
		// Replacing into android.R.id.content puts the fragment in the activity's root view, so no
		// layout file is needed, and any fragment already in that container is removed.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new IconSettingsFragment()).commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow finishes the activity with no exit animation; the event still goes on to
		// super, whose return value is used.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			overridePendingTransition(0, 0);
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Clears the pending transition here too, so leaving by any route, not only the Up arrow,
		// happens without animation.
		overridePendingTransition(0, 0);
	}
	
	public static class IconSettingsFragment extends PreferenceFragment {

		/**
		 * Dialog-themed context: API 22 and 23 get the AlertDialogCustomAPI23 style, every other
		 * level gets AlertDialogCustom.
		 */
		private ContextThemeWrapper themeWrapper;
		/**
		 * Context used for reading launcher preferences and resources; it is chosen per API level
		 * in onCreate, and below Lollipop it is the application context.
		 */
		private Context context;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// This must come before addPreferencesFromResource so the inflated preferences read
			// and write their keys in this named file rather than in the default shared
			// preferences.
			getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
			addPreferencesFromResource(R.xml.icons_preferences);

			final Activity activity = getActivity();
			themeWrapper = (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)? new ContextThemeWrapper(activity, R.style.AlertDialogCustomAPI23) : new ContextThemeWrapper(activity, R.style.AlertDialogCustom);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				context = getContext();
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
				context = getPreferenceScreen().getContext();
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {	
				context = getActivity();
			} else {
				context = activity.getApplicationContext();
			}			
			
			// Runs only after context is assigned, because it reads the night-mode preference
			// through it.
			applyTheme();

			final CustomPreference iconPack = (CustomPreference) findPreference("pref_iconPack");
			// The summary names a pack only when one is stored; otherwise the summary from the XML
			// stays.
			if (LauncherPrefs.getIconPack(activity.getApplicationContext()) != null) iconPack.setSummary(getString(R.string.icon_pack_summary) + ": " + AppRegistry.getLabel(LauncherPrefs.getIconPack(activity.getApplicationContext())));
			iconPack.setOnPreferenceClickListener(preference -> showAppDialog(iconPack, activity, preference));

			final CustomPreference iconSize = (CustomPreference) findPreference("pref_iconSize");
			iconSize.setOnPreferenceClickListener(preference -> openIconSize(preference));
			
			final CustomPreference iconMask = (CustomPreference) findPreference("pref_iconMask");
			// With a pack from some other package stored, the mask entry is disabled; with no pack
			// stored, or with the launcher's own package name stored, it is enabled.
			if (LauncherPrefs.getIconPack(context) != null && !LauncherPrefs.getIconPack(context).equalsIgnoreCase(context.getPackageName())) iconMask.setEnabled(false);
			else iconMask.setEnabled(true);
			if (LauncherPrefs.getIconMask(context) != null) iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + LauncherPrefs.getIconMask(context));
			iconMask.setOnPreferenceClickListener(preference -> showMaskDialog(activity, iconMask, preference));

			final CustomPreference iconMaskColor = (CustomPreference) findPreference("pref_iconMaskColor");
			iconMaskColor.setOnPreferenceClickListener(preference -> showColorPicker(activity, preference));
			
			final SwitchCustomPreference allowRoundedIconBySystem = (SwitchCustomPreference) findPreference("pref_allowRoundedIconBySystem");
			// A true resource flag removes the switch from the screen entirely; otherwise it
			// stays, with true as its default value.
			if (getResources().getBoolean(R.bool.allow_rounded_icon_by_system)) getPreferenceScreen().removePreference(allowRoundedIconBySystem);
			else allowRoundedIconBySystem.setDefaultValue(true);
			
			final SwitchCustomPreference allowDynamicClock = (SwitchCustomPreference) findPreference("pref_allowDynamicClock");
			// Starts disabled and is enabled as soon as any registered app's component supports a
			// dynamic clock; the resource flag below can still remove it.
			allowDynamicClock.setEnabled(false);
			for (AppInfo appInfo : AppRegistry.apps) if (LauncherUtils.supportsDynamicClock(appInfo.componentName)) allowDynamicClock.setEnabled(true);
			if (getResources().getBoolean(R.bool.allow_dynamic_clock)) getPreferenceScreen().removePreference(allowDynamicClock);
			else allowDynamicClock.setDefaultValue(true);
			
			final CustomListPreference overrideIconShape = (CustomListPreference) findPreference("pref_override_icon_shape");
			// Where the shape override is not supported, the list stays visible but disabled, with
			// an explanatory summary.
			if (IconShapeSettings.IconShapeOverrides.isSupported()) {
				IconShapeSettings.IconShapeOverrides.setupPreference(overrideIconShape);
			} else {
				overrideIconShape.setEnabled(false);
				overrideIconShape.setSummary(getString(R.string.icon_shape_override_label_summary));
			}
			
			final SwitchCustomPreference allowDynamicColorOnMask = (SwitchCustomPreference) findPreference("pref_allowDynamicColorOnMask");
			if (getResources().getBoolean(R.bool.allow_dynamic_color_on_mask)) getPreferenceScreen().removePreference(allowDynamicColorOnMask);
			else allowDynamicColorOnMask.setDefaultValue(true);
		}

		/**
		 * setDefaultNightMode is static in AppCompat, so this choice applies to every AppCompat
		 * activity in the process, not only to this screen.
		 */
		public void applyTheme() {
			AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
		}

		/**
		 * Builds the icon-pack chooser. Labels and icons come from LauncherUtils as parallel
		 * lists, the launcher's own entry is put in front of both, the pairs are sorted by label,
		 * and the result is shown in a list dialog. Returns true so the click counts as handled.
		 */
		private boolean showAppDialog(final CustomPreference iconPack, final Activity activity, Preference preference) {
			ArrayList<String> appIconLabels = LauncherUtils.getIconPackLabels();

			Resources res = context.getResources();
			Bitmap defIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher_home);
			
			HashMap<Bitmap, String> map = new HashMap<>();
			ArrayList<Bitmap> appIcons = new ArrayList<>();

			try {
				appIcons = LauncherUtils.getIconPackIcons();
			} catch (Exception e) {
				e.printStackTrace();
				// No icons to pair the labels with: only the launcher's own entry is offered.
				appIconLabels.clear();
			}
			
			appIconLabels.add(0, getString(R.string.app_name));
			appIcons.add(0, defIcon);

			// Pairs label i with icon i. If loading the icons failed, only the app-name label and
			// the default icon remain, which gives a one-entry map and a one-row dialog.
			for (int i = 0; i < appIconLabels.size(); i++) {
				map.put(appIcons.get(i), appIconLabels.get(i));
			}
			
			HashMap<Bitmap, String> sortedMap = SortedMapHelper.sortByValue(map);
			// return to list
			appIcons.clear();
			appIconLabels.clear();
			// keySet and values of one map iterate in the same order, so after the lists are
			// rebuilt icon i still matches label i, as the adapter expects.
			appIcons.addAll(Collections.list(Collections.enumeration(sortedMap.keySet())));
			appIconLabels.addAll(Collections.list(Collections.enumeration(sortedMap.values())));
			IconListAdapter appSelectAdapter = new IconListAdapter(getActivity(), appIconLabels, appIcons);
			// The click handler receives a position in the sorted lists, and that position indexes
			// appIconLabels directly.
			new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.alert_choose_app)).setAdapter(appSelectAdapter, (dialog, which) -> onIconPackSelected(iconPack, appIconLabels, activity, dialog, which)).show();
			return true;
		}
		
		private int selectedIndex = -1;
		
		/**
		 * Shows the picked label in the summary and stores the package that AppRegistry finds for
		 * that label, so the stored value depends on the label mapping back to a package.
		 */
		private void onIconPackSelected(final CustomPreference iconPack, ArrayList<String> appIconLabels, Activity activity, DialogInterface dialog, int which) {
			iconPack.setSummary(getString(R.string.icon_pack_summary) + ": " + appIconLabels.get(which));
			LauncherPrefs.setIconPack(activity.getApplicationContext(), AppRegistry.findPackageByLabel(appIconLabels.get(which)));
		}

		private boolean openIconSize(Preference preference) {
			// Opens the icon-size screen as a new task with no animation, passing isDrawerText as
			// false.
			Intent intent = new Intent(getActivity(), ActivityIconSize.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("isDrawerText", false);
			startActivity(intent);
			return true;
		}
		

		/**
		 * Offers seven masks. Each is previewed by drawing the launcher icon through the mask
		 * drawable in the preview color, and labels and bitmaps are added in pairs so that index i
		 * matches in both lists.
		 */
		private boolean showMaskDialog(final Activity activity, final CustomPreference iconMask, Preference preference) {
			ArrayList<String> iconMaskLabels = new ArrayList<>();
			ArrayList<Bitmap> iconMasks = new ArrayList<>();
			Bitmap defIcon = LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
			// With dynamic mask color the preview color is taken from the icon itself
			final int indexColor = LauncherPrefs.isDynamicMaskColor(context) ? LauncherUtils.adjustColor(LauncherUtils.extractColor(defIcon, 20), 0.54f) : LauncherPrefs.getIconMaskColor(context);

			iconMaskLabels.add(getString(R.string.default_mask));
			iconMasks.add(defIcon);
			iconMaskLabels.add(getString(R.string.teardrop_mask));
			iconMasks.add(LauncherUtils.createMaskedIcon(getActivity(), defIcon, indexColor, R.drawable.teardrop_mask));
			iconMaskLabels.add(getString(R.string.circular_mask));
			iconMasks.add(LauncherUtils.createMaskedIcon(getActivity(), defIcon, indexColor, R.drawable.circle_mask));
			iconMaskLabels.add(getString(R.string.rounded_square_mask));
			iconMasks.add(LauncherUtils.createMaskedIcon(getActivity(), defIcon, indexColor, R.drawable.rounded_square_mask));
			iconMaskLabels.add(getString(R.string.square_mask));
			iconMasks.add(LauncherUtils.createMaskedIcon(getActivity(), defIcon, indexColor, R.drawable.square_mask));
			iconMaskLabels.add(getString(R.string.samsung_mask));
			iconMasks.add(LauncherUtils.createMaskedIcon(getActivity(), defIcon, indexColor, R.drawable.samsung_mask));
			iconMaskLabels.add(getString(R.string.shield_mask));
			iconMasks.add(LauncherUtils.createMaskedIcon(getActivity(), defIcon, indexColor, R.drawable.shield_mask));
			
			IconListAdapter iconSelectAdapter = new IconListAdapter(getActivity(), iconMaskLabels, iconMasks);
			new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.alert_choose_type))
				.setAdapter(iconSelectAdapter, (dialog, which) -> onMaskSelected(iconMaskLabels, iconMask, activity, dialog, which)).show();

			return true;
		}

		private void onMaskSelected(ArrayList<String> iconMaskLabels, final CustomPreference iconMask, Activity activity, DialogInterface dialog, int which) {
			// Every named mask stores its own label as the mask preference, while the default
			// entry stores null. A label that matches none of these branches changes nothing.
			if (iconMaskLabels.get(which).equals(getString(R.string.circular_mask))) {
				iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + iconMaskLabels.get(which));
				LauncherPrefs.setIconMask(activity.getApplicationContext(), iconMaskLabels.get(which));
			} else if (iconMaskLabels.get(which).equals(getString(R.string.rounded_square_mask))) {
				iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + iconMaskLabels.get(which));
				LauncherPrefs.setIconMask(activity.getApplicationContext(), iconMaskLabels.get(which));
			} else if (iconMaskLabels.get(which).equals(getString(R.string.square_mask))) {
				iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + iconMaskLabels.get(which));
				LauncherPrefs.setIconMask(activity.getApplicationContext(), iconMaskLabels.get(which));
			} else if (iconMaskLabels.get(which).equals(getString(R.string.teardrop_mask))) {
				iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + iconMaskLabels.get(which));
				LauncherPrefs.setIconMask(activity.getApplicationContext(), iconMaskLabels.get(which));
			} else if (iconMaskLabels.get(which).equals(getString(R.string.samsung_mask))) {
				iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + iconMaskLabels.get(which));
				LauncherPrefs.setIconMask(activity.getApplicationContext(), iconMaskLabels.get(which));
			} else if (iconMaskLabels.get(which).equals(getString(R.string.shield_mask))) {
				iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + iconMaskLabels.get(which));
				LauncherPrefs.setIconMask(activity.getApplicationContext(), iconMaskLabels.get(which));
			} else if (iconMaskLabels.get(which).equals(getString(R.string.default_mask))) {
				iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + iconMaskLabels.get(which));
				LauncherPrefs.setIconMask(activity.getApplicationContext(), null);
			}
		}

		private boolean showColorPicker(Activity activity, Preference preference) {			
			int savedColor = LauncherPrefs.getIconMaskColor(activity.getApplicationContext());
			// A stored value of -1 opens the picker on white; any other stored color is preset as
			// it is, and an alpha slider is shown.
			int indexColor = (savedColor == -1) ? Color.WHITE : savedColor;

			ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setColor(indexColor)
                .setDialogTitle(R.string.choose_color)
                .setDialogId(700)
                .setShowAlphaSlider(true)
                .create();

			// The chosen color is handled by ColorPickerListener, which is built with this
			// fragment's context; this method only opens the dialog and returns true to mark the
			// click handled.
			dialog.setColorPickerDialogListener(new ColorPickerListener(context));
			dialog.show(getFragmentManager(), "SearchBarSettings");
			return true;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}
	}
	
}
