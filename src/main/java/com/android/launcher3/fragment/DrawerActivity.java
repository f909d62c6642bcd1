/*
 * Shows the app drawer's settings screen and tells the launcher to reload when the user leaves it.
 * The activity only sets up the toolbar and places DrawerSettingsFragment in its content view. The
 * fragment links each preference from the drawer_preferences XML to an action: three color
 * pickers, two sub-screens opened by intent, a dialog with a seek bar for the animation duration,
 * and summaries for two list preferences. State is shared through the static LauncherFlags fields,
 * which are set on many paths. The drawerAnimationDuration field is written by the seek bar
 * listener and read by the dialog's OK button.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.Workspace;
import com.android.launcher3.activity.ActivityIconSize;
import com.android.launcher3.activity.ActivityText;
import com.android.launcher3.activity.FolderActivityD;
import com.android.launcher3.util.custompreference.CustomListPreference;
import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.ColorPickerListener;
import unnamed.LauncherFlags;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

/**
 * Sets LauncherFlags.needsReload on every way out: the Up arrow, pausing, and destruction of the
 * fragment.
 */
public class DrawerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this,getSupportActionBar(),R.color.colorAccent);
        // Using replace rather than add keeps a single settings fragment in the content view, even
        // when onCreate runs again after the activity is recreated.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new DrawerSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow closes the screen with no exit animation and marks the launcher for reload.
        if (item.getItemId() == android.R.id.home) {
            LauncherFlags.needsReload = true;
            finish();
            overridePendingTransition(0,0);
        }
        // The call is still passed to super for every item, and its result is returned, so home is
        // not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pausing also happens when the screen opens one of its sub-screens, so needsReload is set
        // then as well as when the screen is left.
        super.onPause();
        LauncherFlags.needsReload = true;
        overridePendingTransition(0,0);
    }

    /**
     * Reads and writes preferences in a named shared-preferences file. It attaches click and
     * change listeners by preference key, and hides switches according to boolean resources.
     */
    public static class DrawerSettingsFragment extends PreferenceFragment {

        private Context context;
        /**
         * Used only to theme the animation-duration AlertDialog.
         */
        private ContextThemeWrapper dialogThemeWrapper;
        /**
         * Holds the duration being edited in the animation dialog. The 1200 start value is
         * replaced by the stored duration each time the dialog opens.
         */
        private int drawerAnimationDuration = 1200;

        /**
         * Sets a static flag so that other code can see the predicted-apps switch was touched. The
         * preference argument is not read.
         */
        private static void markPredictedAppsChanged(Preference p) {
            LauncherFlags.predictedAppsChanged = true;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            // This must come before addPreferencesFromResource, so that the inflated preferences
            // load and save their values in this named file instead of the default one.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");

            addPreferencesFromResource(R.xml.drawer_preferences);

            final Activity activity = getActivity();

            // API 22 and API 23 get a separate alert-dialog style. Every other release uses
            // AlertDialogCustom.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M
                    || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES
                    .LOLLIPOP_MR1) {
                dialogThemeWrapper = new ContextThemeWrapper(activity, R.style
                        .AlertDialogCustomAPI23);
            }
            else {
                dialogThemeWrapper = new ContextThemeWrapper(activity, R.style.AlertDialogCustom);
            }

            // Fragment.getContext() exists only from API 23. API 22 takes the preference screen's
            // context, and older releases the activity, which starts the folder screen.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                context = getContext();
            }
            else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES
                    .LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            }
            else {
                context = activity;
            }

            // The night mode is read from the stored setting and applied through
            // AppCompatDelegate, which changes the default for AppCompat components in the whole
            // process.
            if (AppPreferences.isNightModeEnabled(context)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            ((CustomPreference) findPreference("pref_drawerBackground")).setOnPreferenceClickListener(preference -> showDrawerBackgroundPicker(activity, preference));

            ((CustomPreference) findPreference("pref_drawerTextColor")).setOnPreferenceClickListener(preference -> showTextColorPicker(activity, preference));

            // The same rule is used for each feature switch below: if the boolean resource is
            // true, the switch is removed from the root preference screen; otherwise its default
            // value becomes true.
            SwitchCustomPreference predictedCustomPreference = (SwitchCustomPreference) findPreference("pref_allowPredictedApps");

            if (getResources().getBoolean(R.bool.allow_predicted_apps)) {
                getPreferenceScreen().removePreference(predictedCustomPreference);
            }
            else {
                predictedCustomPreference.setDefaultValue(true);
            }

            // Returning false leaves the click unconsumed, so the switch still toggles and saves
            // its value after the flag is set.
            predictedCustomPreference.setOnPreferenceClickListener(p -> {
                markPredictedAppsChanged(p);
                return false;
            });

            ((CustomPreference) findPreference("pref_drawerTextSize")).setOnPreferenceClickListener(preference -> openTextSettings(preference));

            SwitchCustomPreference allowTextLabelCustomPreference = (SwitchCustomPreference) findPreference("pref_allowTextLabelDrawer");

            if (getResources().getBoolean(R.bool.allow_text_label_drawer)) {
                getPreferenceScreen().removePreference(allowTextLabelCustomPreference);
            }
            else {
                allowTextLabelCustomPreference.setDefaultValue(true);
            }

            SwitchCustomPreference saveScrollCustomPreference = (SwitchCustomPreference) findPreference("pref_allowSaveScrollStateDrawer");

            if (getResources().getBoolean(R.bool.allow_save_scroll_state_drawer)) {
                getPreferenceScreen().removePreference
                        (saveScrollCustomPreference);
            }
            else {
                saveScrollCustomPreference.setDefaultValue(true);
            }

            SwitchCustomPreference searchBarAppCustomPreference = (SwitchCustomPreference) findPreference("pref_allowSearchBarAppDrawer");

            if (getResources().getBoolean(R.bool.allow_search_bar_app_drawer)) {
                getPreferenceScreen().removePreference(searchBarAppCustomPreference);
            }
            else {
                searchBarAppCustomPreference.setDefaultValue(true);
            }

            ((CustomPreference) findPreference("pref_drawerAnimation")).setOnPreferenceClickListener(preference -> showDrawerAnimationDialog(activity, preference));

            SwitchCustomPreference allowSectionedAppCustomPreference = (SwitchCustomPreference) findPreference("pref_allowSectionedDrawer");

            if (getResources().getBoolean(R.bool.allow_sectioned_drawer)) {
                getPreferenceScreen().removePreference(allowSectionedAppCustomPreference);
            }
            else {
                allowSectionedAppCustomPreference.setDefaultValue(true);
            }

            ((CustomPreference) findPreference("pref_iconSizeDrawer")).setOnPreferenceClickListener(preference -> openIconSizeSettings(preference));

            SwitchCustomPreference allowSpringCustomPreference = (SwitchCustomPreference) findPreference("pref_allowSpringAnimation");

            if (getResources().getBoolean(R.bool.allow_spring_animation)) {
                getPreferenceScreen().removePreference
                        (allowSpringCustomPreference);
            }
            else {
                allowSpringCustomPreference.setDefaultValue(true);
            }

            final CustomListPreference drawerAppSort = (CustomListPreference) findPreference
                    ("pref_drawerAppSort");
            // The summary has the form "<sort summary>: <label of the chosen entry>". It is set
            // once from the stored value and refreshed in the change listener.
            drawerAppSort.setSummary(context.getString(R.string.drawer_app_sort_summary) + ": " +
                    drawerAppSort.getEntry());
            // The change listener runs before the new value is saved, so getEntry would still give
            // the old label. The label is found from newValue's index instead, and newValue has to
            // be one of the entry values. Returning true lets the change be saved.
            drawerAppSort.setOnPreferenceChangeListener((preference, newValue) -> {
                int index = drawerAppSort.findIndexOfValue((String) newValue);
                drawerAppSort.setSummary(context.getString(R
                        .string.drawer_app_sort_summary) + ": " + drawerAppSort.getEntries()[index]);
                return true;
            });

            final CustomListPreference searchBarStyle = (CustomListPreference) findPreference
                    ("pref_drawerSearchBar");
            searchBarStyle.setSummary(context.getString(R.string
                    .all_apps_search_bar_style_summary) + ": " + searchBarStyle.getEntry());
            // This uses the same summary-refresh logic as the sort list, with the search-bar style
            // summary string.
            searchBarStyle.setOnPreferenceChangeListener((preference, newValue) -> {
                int index = searchBarStyle.findIndexOfValue((String) newValue);
                searchBarStyle.setSummary(context.getString(R.string
                        .all_apps_search_bar_style_summary) + ": " + searchBarStyle.getEntries()[index]);
                return true;
            });

            final SwitchCustomPreference monochromaticIconCustomPreference =
                    (SwitchCustomPreference) findPreference("pref_allowMonocromaticIconAllApps");
            final CustomPreference colorPicker = (CustomPreference) findPreference
                    ("pref_searchBarAllAppsColor");

            // Whether the feature is unlocked controls both the monochrome-icon switch and the
            // search-bar color picker. When it is locked, both stay visible but greyed out.
            if (Workspace.isFeatureUnlocked(context)) {
                monochromaticIconCustomPreference.setEnabled(true);
                colorPicker.setEnabled(true);
            }
            else {
                monochromaticIconCustomPreference.setEnabled(false);
                colorPicker.setEnabled(false);
            }

            // The switch is enabled or disabled first, and then it may be removed. Its enabled
            // state only matters when it stays on the screen.
            if (getResources().getBoolean(R.bool.allow_search_bar_all_apps_mono_icon)) {
                getPreferenceScreen().removePreference(monochromaticIconCustomPreference);
            }
            else
            {
                monochromaticIconCustomPreference.setDefaultValue(true);
            }

            colorPicker.setOnPreferenceClickListener(preference -> showSearchBarColorPicker(activity, preference));

            ((CustomPreference) findPreference("pref_drawerFolder")).setOnPreferenceClickListener(preference -> openDrawerFolder(preference));
        }

        /**
         * Opens the picker with the stored drawer text color as its start color and shows the
         * alpha slider. The chosen color goes to a ColorPickerListener built on the fragment's
         * context.
         */
        private boolean showTextColorPicker(
                final Activity activity, final Preference p) {
            int themeColor = AppPreferences.getDrawerTextColor(activity.getApplicationContext());

            if (themeColor == Color.WHITE) {
                themeColor = Color.WHITE;
            }

            // The dialog id is passed back to the listener with the result. The three pickers
            // share one listener type and are told apart by their ids: 300, 301 and 801.
            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder().setColor
                    (themeColor).setDialogTitle(R.string.choose_color).setDialogId(301);

            ColorPickerDialog dialog = builder.setShowAlphaSlider(true).create();
            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            // All three pickers are shown under the same fragment tag.
            dialog.show(getFragmentManager(), "LayoutSettings");
            return true;
        }

        /**
         * Works like showTextColorPicker, but starts from the stored search-bar color and uses
         * dialog id 801.
         */
        private boolean showSearchBarColorPicker(
                final Activity activity, final Preference p) {
            int themeColor = AppPreferences.getSearchBarAllAppsColor(activity.getApplicationContext());

            if (themeColor == Color.WHITE) {
                themeColor = Color.WHITE;
            }

            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder().setColor
                    (themeColor).setDialogTitle(R.string.choose_color).setDialogId(801);

            ColorPickerDialog dialog = builder.setShowAlphaSlider(true).create();
            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "LayoutSettings");
            return true;
        }

        /**
         * Works like showTextColorPicker, but starts from the stored drawer background color and
         * uses dialog id 300.
         */
        private boolean showDrawerBackgroundPicker(
                final Activity activity, final Preference p) {
            int themeColor = AppPreferences.getDrawerBackgroundColor(activity.getApplicationContext());

            if (themeColor == Color.WHITE) {
                themeColor = Color.WHITE;
            }

            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder().setColor
                    (themeColor).setDialogTitle(R.string.choose_color).setDialogId(300);

            ColorPickerDialog dialog = builder.setShowAlphaSlider(true).create();
            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "LayoutSettings");
            return true;
        }

        /**
         * Starts the text settings screen in a new task with no animation, and passes
         * isDrawerText=true. Returning true marks the click as handled.
         */
        private boolean openTextSettings(Preference p) {
            Intent intent = new Intent(getActivity(), ActivityText.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("isDrawerText", true);
            startActivity(intent);
            return true;
        }

        /**
         * Starts the icon size screen the same way, with the same isDrawerText extra key.
         */
        private boolean openIconSizeSettings(Preference p) {
            Intent intent = new Intent(getActivity(), ActivityIconSize.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("isDrawerText", true);
            startActivity(intent);
            return true;
        }

        /**
         * Builds the duration dialog in code: a vertical layout with a seek bar above a label.
         * Moving the seek bar only changes drawerAnimationDuration and the label. Nothing is saved
         * until a button is pressed.
         */
        private boolean showDrawerAnimationDialog(final Activity activity, Preference p) {

            AlertDialog.Builder builder = new AlertDialog.Builder(dialogThemeWrapper);
            LinearLayout linear = new LinearLayout(activity.getApplicationContext());
            linear.setOrientation(LinearLayout.VERTICAL);

            // Padding values passed to setPadding are raw pixels, so the visible spacing depends
            // on the screen density.
            linear.setPadding(100, 50, 100, 100);

            final TextView durationLabel = new TextView(activity.getApplicationContext());
            durationLabel.setText(getString(R.string.percentage));
            durationLabel.setTextSize(15);
            durationLabel.setTextColor(ResourceUtils.getColor(context, android.R.color.black));
            durationLabel.setPadding(0, 0, 0, 0);

            SeekBar durationSeekBar = new SeekBar(activity.getApplicationContext());
            durationSeekBar.incrementProgressBy(1);
            // The max has to be set before the progress. SeekBar's default max is 100 and
            // setProgress clamps to the max, so a stored 1200 would otherwise show as 100.
            durationSeekBar.setMax(3000);
            durationSeekBar.setProgress(AppPreferences.getDrawerAnimationDuration
                    (context));
            // The field is reset to the stored duration each time the dialog opens. Pressing OK
            // without dragging then saves the value that was already stored, not one left over
            // from an earlier dialog.
            drawerAnimationDuration = AppPreferences.getDrawerAnimationDuration(context);
            durationLabel.setText(getString(R.string.drawer_time) + " " + AppPreferences.getDrawerAnimationDuration
                    (context));
            durationSeekBar.setPadding(0, 150, 0, 0);
            durationSeekBar.getProgressDrawable().setColorFilter(ResourceUtils.getColor
                    (context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            // Each move updates the field and the label. For example, dragging to 800 makes the
            // label "<drawer time> 800" and sets drawerAnimationDuration to 800.
            durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean
                        fromUser) {
                    if (progress < 0) {
                        AppPreferences.setDrawerAnimationDuration(context, 1200);
                    } else {
                        drawerAnimationDuration = progress;
                        durationLabel.setText(getString(R.string.drawer_time) + ' ' + progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Views are added in order, so the seek bar is drawn above its label.
            linear.addView(durationSeekBar);
            linear.addView(durationLabel);

            builder.setTitle(getResources().getString(R.string.drawer_animation_title));
            builder.setView(linear);
            // OK saves the edited duration, Cancel only closes the dialog, and the neutral button
            // saves the 1200 default.
            builder.setPositiveButton(getResources().getString(R.string.ok), (di, w) -> applyDrawerAnimation(di, w));
            builder.setNegativeButton(getResources().getString(R.string.cancel), (di, w) -> dismissDialog(di, w));
            builder.setNeutralButton(getResources().getString(R.string.neutral), (di, w) -> resetDrawerAnimation(di, w));
            builder.show();
            return true;
        }

        /**
         * A static helper, because closing the dialog needs no fragment state.
         */
        private static void dismissDialog(DialogInterface di, int which) {
            di.dismiss();
        }

        /**
         * Saves 1200 whatever the seek bar shows, and marks the launcher for reload. The field is
         * not changed, because the next open reads the stored value again.
         */
        private void resetDrawerAnimation(DialogInterface dialog, int which) {
            LauncherFlags.needsReload = true;
            AppPreferences.setDrawerAnimationDuration(context, 1200);
            dialog.dismiss();
        }

        /**
         * Saves drawerAnimationDuration: the last dragged value, or the stored duration the dialog
         * opened with.
         */
        private void applyDrawerAnimation(DialogInterface dialog, int which) {
            // The dialog is not dismissed here because AlertDialog closes itself after any of its
            // buttons is clicked.
            LauncherFlags.needsReload = true;
            AppPreferences.setDrawerAnimationDuration(context, drawerAnimationDuration);
        }

        /**
         * If the feature is unlocked, opens the drawer folder screen from the fragment's saved
         * context and sets needsReload. If it is locked, shows the unavailable message and starts
         * nothing. The click is reported as handled in both cases.
         */
        private boolean openDrawerFolder(Preference p) {
            if (Workspace.isFeatureUnlocked(context)) {
                Intent intent = new Intent(context, FolderActivityD.class);
                context.startActivity(intent);
                LauncherFlags.needsReload = true;
            }
            else {
                UiUtils.showFeatureUnavailable(context);
            }
            return true;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LauncherFlags.needsReload = true;
        }

    }
}
