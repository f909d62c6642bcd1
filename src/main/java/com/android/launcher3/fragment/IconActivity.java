/*
 * An activity that shows the icon settings screen, with a fragment that reads and writes icon
 * options through AppPreferences. onCreate puts IconSettingsFragment into the content view. The
 * fragment's onCreate picks a shared preferences file, inflates the screen, resolves a context by
 * API level and sets the night mode. It then fills summaries from stored values and attaches click
 * listeners. The listeners open a list dialog of icon packs, a list dialog of mask shapes, a color
 * picker, or the icon size screen. The two list dialogs write the chosen entry back and update the
 * summary, using the context and fields that onCreate set, so no handler may run before it.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;

import com.android.launcher3.activity.ActivityIconSize;
import com.android.launcher3.util.custompreference.CustomListPreference;
import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.ColorPickerListener;
import unnamed.IconListAdapter;
import unnamed.IconPackInfo;
import unnamed.AppRegistry;
import unnamed.IconShapeOverride;
import unnamed.MapInverter;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

/**
 * Hosts IconSettingsFragment and drops the transition animations whenever it goes away.
 */
public class IconActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);
        // replace, unlike add, puts a fresh fragment in the slot each time onCreate runs, so a
        // recreated activity does not end up with a second fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new IconSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no break, so after finishing it still falls through to super and
        // returns its result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Zero for both animation resources turns off the exit animation of finish().
                overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also suppresses the animation for transitions that start elsewhere, such as opening
        // ActivityIconSize.
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the icon preference screen; summaries reflect AppPreferences and each click opens a
     * dialog or activity that writes back through it.
     */
    public static class IconSettingsFragment extends PreferenceFragment {

        /**
         * Dialog style wrapper: one style on API 22 and 23, another on every other level.
         */
        private ContextThemeWrapper themeWrapper;
        /**
         * Fallback color for the picker when the stored mask color is -1.
         */
        private int selectedColor = -1;
        /**
         * Context chosen by API level in onCreate and used for AppPreferences reads and resources
         * by the handlers, so they need onCreate to have run first.
         */
        private Context context;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before addPreferencesFromResource so that the inflated preferences read
            // and persist their values in this named file, not the default one.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.icons_preferences);
            Activity activity = getActivity();
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                themeWrapper = new ContextThemeWrapper(activity, R.style.AlertDialogCustomAPI23);
            } else {
                themeWrapper = new ContextThemeWrapper(activity, R.style.AlertDialogCustom);
            }
            // getContext() on a framework fragment needs API 23, so older levels fall back to the
            // preference screen's context, the activity or the application context.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                context = getContext();
            else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
                context = getPreferenceScreen().getContext();
            else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                context = getActivity();
            else context = activity.getApplicationContext();
            // The theme follows the dark-theme setting, so it must be applied before
            // any dialogs are built.
            if (AppPreferences.isNightModeEnabled(context)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            CustomPreference iconPack = (CustomPreference) findPreference("pref_iconPack");
            // A null stored pack leaves the XML summary untouched.
            if (AppPreferences.getIconPack(activity.getApplicationContext()) != null) {
                // The stored value "NULL" means the launcher's own icons, so the summary shows the
                // app name.
                if (AppPreferences.getIconPack(context).equalsIgnoreCase("NULL"))
                    iconPack.setSummary(getString(R.string.icon_pack_summary) + ": " + getString(R.string.app_name));
                // Matches the stored package name against each registered app; if several match,
                // the last one's label is the summary.
                for (IconPackInfo packInfo : AppRegistry.apps) {
                    if (AppPreferences.getIconPack(activity.getApplicationContext()).equals(packInfo.packageContext.getPackageName())) {
                        iconPack.setSummary(getString(R.string.icon_pack_summary) + ": " + packInfo.label);
                    }
                }
            }
            // Returning true marks the click as handled, so the preference does no default action.
            iconPack.setOnPreferenceClickListener(preference -> {
                return showIconPackDialog(iconPack, activity, preference);
            });

            CustomPreference iconSize = (CustomPreference) findPreference("pref_iconSize");
            iconSize.setOnPreferenceClickListener(preference -> openIconSizeSettings(preference));

            final CustomPreference iconMask = (CustomPreference) findPreference("pref_iconMask");

            // Masks are allowed only when no third-party pack is active: a null stored pack, the
            // app's own name (any case) or "NULL". Any other stored package name disables the
            // entry.
            if (AppPreferences.getIconPack(context) == null || AppPreferences.getIconPack(context).equalsIgnoreCase(context.getString(R.string.app_name)) || AppPreferences.getIconPack(context).equalsIgnoreCase("NULL")) {
                iconMask.setEnabled(true);
            } else {
                iconMask.setEnabled(false);
            }
            // A null mask stands for the default mask and keeps the XML summary.
            if (AppPreferences.getIconMask(context) != null) {
                iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + AppPreferences.getIconMask(context));
            }
            iconMask.setOnPreferenceClickListener(preference -> {
                return showMaskDialog(activity, iconMask, preference);
            });

            CustomPreference iconMaskColor = (CustomPreference) findPreference("pref_iconMaskColor");
            iconMaskColor.setOnPreferenceClickListener(preference -> {
                return showColorPicker(activity, preference);
            });

            SwitchCustomPreference allowRoundedIconBySystem = (SwitchCustomPreference) findPreference("pref_allowRoundedIconBySystem");
            // A true resource flag hides the switch entirely; otherwise it defaults to on.
            if (getResources().getBoolean(R.bool.allow_rounded_icon_by_system))
                getPreferenceScreen().removePreference(allowRoundedIconBySystem);
            else allowRoundedIconBySystem.setDefaultValue(true);

            SwitchCustomPreference allowDynamicClock = (SwitchCustomPreference) findPreference("pref_allowDynamicClock");
            // Starts disabled and is enabled only if at least one pack in AppRegistry.iconPacks
            // supports a dynamic clock; with an empty list it stays disabled.
            allowDynamicClock.setEnabled(false);
            for (IconPackInfo packInfo : AppRegistry.iconPacks) {
                if (UiUtils.supportsDynamicClock(packInfo.packageContext))
                    allowDynamicClock.setEnabled(true);
            }
            if (getResources().getBoolean(R.bool.allow_dynamic_clock))
                getPreferenceScreen().removePreference(allowDynamicClock);
            else allowDynamicClock.setDefaultValue(true);

            CustomListPreference override_icon_shape = (CustomListPreference) findPreference("pref_override_icon_shape");
            // An unsupported shape override leaves the list disabled, with a summary in place of
            // the choices.
            if (IconShapeOverride.shapeOverride.isSupported()) {
                IconShapeOverride.shapeOverride.apply(override_icon_shape);
            } else {
                override_icon_shape.setEnabled(false);
                override_icon_shape.setSummary(getString(R.string.icon_shape_override_label_summary));
            }

            SwitchCustomPreference allowDynamicColorOnMask = (SwitchCustomPreference) findPreference("pref_allowDynamicColorOnMask");
            // Same pattern as the other switches: the resource flag removes it, otherwise it
            // defaults to on.
            if (getResources().getBoolean(R.bool.allow_dynamic_color_on_mask))
                getPreferenceScreen().removePreference(allowDynamicColorOnMask);
            else
                allowDynamicColorOnMask.setDefaultValue(true);

        }

        /**
         * Builds the pack list from two parallel lists, pairs them by index in a map, inverts the
         * map and rebuilds both lists from it. The dialog's which index then picks a label for
         * onIconPackSelected.
         */
        private boolean showIconPackDialog(CustomPreference iconPack, Activity activity, Preference preference) {
            ArrayList<String> labels = UiUtils.getIconPackLabels();
            ArrayList<Bitmap> icons;
            Bitmap preview = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_home);
            HashMap<Bitmap, String> map = new HashMap<>();
            // If loading icons fails, labels is cleared below so that both lists still have the
            // same length after the launcher entry is added.
            try {
                icons = UiUtils.getIconPackIcons();
            } catch (Exception e) {
                icons = new ArrayList<>();
                // Without icons no pack can be paired, so only the launcher's own entry is listed.
                labels.clear();
                e.printStackTrace();
            }
            // The launcher entry goes in at index 0 in both lists so that label i and icon i stay
            // paired.
            labels.add(0, getString(R.string.app_name));
            icons.add(0, preview);
            // Pairs by index, so it needs icons to hold at least as many entries as labels;
            // entries whose keys are equal collapse into one.
            for (int i = 0; i < labels.size(); i++) {
                map.put(icons.get(i), labels.get(i));
            }
            map = MapInverter.invert(map);
            icons.clear();
            labels.clear();
            // Keys and values come from the same map in the same iteration order, so icons and
            // labels stay aligned at each index.
            icons.addAll(Collections.list(Collections.enumeration(map.keySet())));
            labels.addAll(Collections.list(Collections.enumeration(map.values())));
            IconListAdapter adapter = new IconListAdapter(getActivity(), labels, icons);
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_app))
                    .setAdapter(adapter, (dialog, which) -> {
                        onIconPackSelected(labels, iconPack, activity, dialog, which);
                    }).show();
            return true;
        }

        /**
         * Opens ActivityIconSize as a new task with no animation; isDrawerText false selects the
         * non-drawer mode of that screen.
         */
        private boolean openIconSizeSettings(Preference preference) {
            Intent intent = new Intent(getActivity(), ActivityIconSize.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("isDrawerText", false);
            startActivity(intent);
            return true;
        }

        /**
         * Offers seven masks, each previewed on the launcher icon. The default mask shows the
         * plain prepared icon, and the others are drawn with the mask color. The two lists grow in
         * lockstep, so the dialog's which index is a position in masks.
         */
        private boolean showMaskDialog(Activity activity, CustomPreference iconMask, Preference preference) {
            List<String> masks = new ArrayList<>();
            List<Bitmap> bitmaps = new ArrayList<>();
            int color;
            Bitmap preview = UiUtils.prepareIcon(ResourceUtils.loadBitmap(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
            // With dynamic color on, the color comes from the blurred preview (radius 20) through
            // dominantColor with 0.54f; otherwise the stored mask color is used.
            if (AppPreferences.isDynamicMaskColor(context)) {
                Bitmap bitmapTemp = UiUtils.blur(preview, 20);
                color = UiUtils.dominantColor(bitmapTemp, 0.54f);
            } else color = AppPreferences.getIconMaskColor(context);
            masks.add(getString(R.string.default_mask));
            bitmaps.add(preview);
            masks.add(getString(R.string.teardrop_mask));
            bitmaps.add(UiUtils.createMaskedIcon(getActivity(), preview, color, R.drawable.teardrop_mask));
            masks.add(getString(R.string.circular_mask));
            bitmaps.add(UiUtils.createMaskedIcon(getActivity(), preview, color, R.drawable.circle_mask));
            masks.add(getString(R.string.rounded_square_mask));
            bitmaps.add(UiUtils.createMaskedIcon(getActivity(), preview, color, R.drawable.rounded_square_mask));
            masks.add(getString(R.string.square_mask));
            bitmaps.add(UiUtils.createMaskedIcon(getActivity(), preview, color, R.drawable.square_mask));
            masks.add(getString(R.string.samsung_mask));
            bitmaps.add(UiUtils.createMaskedIcon(getActivity(), preview, color, R.drawable.samsung_mask));
            masks.add(getString(R.string.shield_mask));
            bitmaps.add(UiUtils.createMaskedIcon(getActivity(), preview, color, R.drawable.shield_mask));
            IconListAdapter adapter = new IconListAdapter(getActivity(), masks, bitmaps);
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(adapter, (dialog, which) -> {
                        onIconMaskSelected(masks, iconMask, activity, dialog, which);
                    }).show();
            return true;
        }

        private boolean showColorPicker(Activity activity, Preference preference) {
            // A stored value of -1 makes the picker start from selectedColor.
            int iSelectedColor = AppPreferences.getIconMaskColor(activity.getApplicationContext());
            if (iSelectedColor == -1)
                iSelectedColor = selectedColor;

            ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder().setColor(iSelectedColor).setDialogTitle(R.string.choose_color)
                    .setDialogId(700).setShowAlphaSlider(true).create();
            // Results go to ColorPickerListener, not to this fragment, so nothing here updates a
            // summary after a pick.
            colorPickerDialog.setColorPickerDialogListener(new ColorPickerListener(context));
            colorPickerDialog.show(getFragmentManager(), "SearchBarSettings");
            return true;
        }

        /**
         * Maps the tapped row back to its label. Every named mask stores its label, while the
         * default mask stores null, which onCreate reads as no mask. For example, which = 2 is the
         * circular mask from the order built in showMaskDialog, so its label is saved and shown. A
         * label that matches none of the branches changes nothing.
         */
        private void onIconMaskSelected(List<String> masks, CustomPreference iconMask, Activity activity, DialogInterface dialog, int which) {
            if (masks.get(which).equals(getString(R.string.circular_mask))) {
                iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + masks.get(which));
                AppPreferences.setIconMask(activity.getApplicationContext(), masks.get(which));
            } else if (masks.get(which).equals(getString(R.string.rounded_square_mask))) {
                iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + masks.get(which));
                AppPreferences.setIconMask(activity.getApplicationContext(), masks.get(which));
            } else if (masks.get(which).equals(getString(R.string.square_mask))) {
                iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + masks.get(which));
                AppPreferences.setIconMask(activity.getApplicationContext(), masks.get(which));
            } else if (masks.get(which).equals(getString(R.string.teardrop_mask))) {
                iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + masks.get(which));
                AppPreferences.setIconMask(activity.getApplicationContext(), masks.get(which));
            } else if (masks.get(which).equals(getString(R.string.samsung_mask))) {
                iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + masks.get(which));
                AppPreferences.setIconMask(activity.getApplicationContext(), masks.get(which));
            } else if (masks.get(which).equals(getString(R.string.shield_mask))) {
                iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + masks.get(which));
                AppPreferences.setIconMask(activity.getApplicationContext(), masks.get(which));
            } else if (masks.get(which).equals(getString(R.string.default_mask))) {
                iconMask.setSummary(getString(R.string.icon_mask_summary) + ": " + masks.get(which));
                AppPreferences.setIconMask(activity.getApplicationContext(), null);
            }
        }

        /**
         * Looks up the tapped label among the registered apps. The launcher's own entry stores
         * "NULL", which onCreate and the mask check read as no pack. Because that branch sits
         * inside the loop, an empty AppRegistry.apps stores nothing. When labels match, the
         * package name of the last matching app is stored.
         */
        private void onIconPackSelected(ArrayList<String> labels, CustomPreference iconPack, Activity activity, DialogInterface dialog, int which) {
            for (IconPackInfo packInfo : AppRegistry.apps) {
                if (labels.get(which).equals(getString(R.string.app_name))) {
                    iconPack.setSummary(getString(R.string.icon_pack_summary) + ": " + getString(R.string.app_name));
                    AppPreferences.setIconPackPackage(activity.getApplicationContext(), "NULL");
                } else if (labels.get(which).equals(packInfo.label)) {
                    iconPack.setSummary(getString(R.string.icon_pack_summary) + ": " + packInfo.label.toString());
                    AppPreferences.setIconPackPackage(activity.getApplicationContext(), packInfo.packageContext.getPackageName());
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
