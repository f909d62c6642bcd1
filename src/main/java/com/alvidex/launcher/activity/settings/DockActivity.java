/*
 * A launcher settings screen for the dock, hosted by DockActivity and built by the nested
 * DockSettingsFragment from an XML preference resource. onCreate looks up each preference by key,
 * hides some switches depending on boolean resources, fills summaries from stored values and
 * attaches click or change listeners. Number, seek-bar and icon-list dialogs write their results
 * through LauncherPrefs, and some of them raise LauncherFlags.needsReload. The three colour
 * pickers hand their results to a ColorPickerListener. The fragment records the dock-mode setting
 * when it is created and asks the launcher to reload in onDestroy if that setting differs.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvidex.launcher.custompreference.CustomListPreference;
import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ColorPickerListener;
import unnamed.LauncherFlags;
import unnamed.IconListAdapter;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;
import unnamed.ResourceUtils;

/**
 * The activity only sets up the action bar and hosts the settings fragment, and it turns off
 * transition animations when it leaves.
 */
public class DockActivity extends BaseActivity {
    /**
     * Uses replace rather than add, so the fragment fills the content view instead of stacking on
     * top of whatever is already there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherUtils.setupActionBar(this, getSupportActionBar());
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new DockSettingsFragment())
                .commit();
    }

    /**
     * The home button finishes the activity with no exit animation, and the item is still passed
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Overriding the pending transition here as well suppresses the animation however the screen
     * is left, not only through the home button.
     */
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * The fragment holds all the dock settings. Every listener it creates is a closure over this
     * instance, so they use its fields and its fragment manager.
     */
    public static class DockSettingsFragment extends PreferenceFragment {

        /**
         * This context is chosen in onCreate by API level and then used for every LauncherPrefs
         * read in the listeners and in onDestroy.
         */
        private Context context;

        /**
         * Themed wrapper used to build the number-picker and height dialogs, so they get the
         * custom alert style.
         */
        private ContextThemeWrapper themedContext;

        /**
         * Dock-mode value read in onCreate. onDestroy compares the current value against it to
         * decide whether to reload.
         */
        private boolean initialDockSetting ;
        /**
         * Height chosen in the open height dialog, held until OK is pressed; -1 is the adaptive
         * value. It is re-seeded from storage each time the dialog opens.
         */
        private int pendingDockHeight = -1;

    /**
     * Applies night or day mode depending on the stored preference.
     */
    public void applyTheme() {
        if (LauncherPrefs.isNightModeEnabled(context)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addPreferencesFromResource so that the inflated preferences read and
        // persist their values in this named preferences file, not the default one.
        getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
        addPreferencesFromResource(R.xml.dock_preferences);
        final Activity activity = getActivity();

        // API 22 and 23 get a separate dialog style, and every other level uses the general one.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            themedContext = new ContextThemeWrapper(activity, R.style.AlertDialogCustomAPI23);
        } else {
            themedContext = new ContextThemeWrapper(activity, R.style.AlertDialogCustom);
        }
        // Pick the context source depending on the API level
        context = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? getContext()
                : Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                ? getPreferenceScreen().getContext()
                : activity.getApplicationContext();
        // Called after context is set, because the night-mode check reads preferences through it.
        applyTheme();
        // Taken after applyTheme and compared in onDestroy. Toggling the setting and then
        // toggling it back causes no reload.
        initialDockSetting = LauncherPrefs.isDockModeEnabled(context);

        CustomPreference dockSize = (CustomPreference) findPreference("pref_dockSize");
        dockSize.setOnPreferenceClickListener(showDockSizeDialog(activity));

        CustomPreference dockBackground = (CustomPreference) findPreference("pref_dockBackground");
        dockBackground.setOnPreferenceClickListener(pickDockBackgroundColor(activity));

        SwitchCustomPreference allAppsButton = (SwitchCustomPreference) findPreference("pref_allowAllAppsButton");
        CustomPreference allAppsButtonColor = (CustomPreference) findPreference("pref_allAppsButtonColor");
        CustomPreference allAppsButtonImage = (CustomPreference) findPreference("pref_allAppsButtonImage");
        // The resource flag being true removes the switch from the screen; otherwise the switch
        // stays and its default value becomes true.
        if (getResources().getBoolean(R.bool.allow_all_apps_button)) {
            getPreferenceScreen().removePreference(allAppsButton);
        }
        else {
            allAppsButton.setDefaultValue(true);
        }
        // A click listener is used rather than a change listener, so it runs after the switch has
        // toggled and can re-read the stored flag.
        allAppsButton.setOnPreferenceClickListener(updateAllAppsButtonState(allAppsButtonColor,allAppsButtonImage));

        SwitchCustomPreference allowTextLabelDock = (SwitchCustomPreference) findPreference("pref_allowTextLabelDock");
        if (getResources().getBoolean(R.bool.allow_text_label_dock)) {
            getPreferenceScreen().removePreference(allowTextLabelDock);
        }
        else {
            allowTextLabelDock.setDefaultValue(true);
        }
        // Sets the initial enabled state of the colour and image entries from the stored flag,
        // using the same rule the switch listener applies later.
        if (LauncherPrefs.isAllAppsButtonAllowed(context)) {
            allAppsButtonColor.setEnabled(true);
            allAppsButtonImage.setEnabled(true);
        } else {
            allAppsButtonColor.setEnabled(false);
            allAppsButtonImage.setEnabled(false);
        }
        allAppsButtonColor.setOnPreferenceClickListener(pickAllAppsButtonColor(activity));

        SwitchCustomPreference allowDock = (SwitchCustomPreference) findPreference("pref_allowDock");
        if (getResources().getBoolean(R.bool.allow_dock)) {
            getPreferenceScreen().removePreference(allowDock);
        }
        else {
            allowDock.setDefaultValue(true);
        }
        allAppsButtonImage.setOnPreferenceClickListener(chooseAllAppsButtonImage(activity,allAppsButtonImage));

        CustomPreference dockSizeHeight = (CustomPreference) findPreference("pref_dockSizeHeight");
        // A stored height of -1 is shown as the adaptive text; any other value is shown as a
        // number, for example "…: 120".
        dockSizeHeight.setSummary(getString(R.string.dock_size_height_summary) + ": " +
                (LauncherPrefs.getDockHeight(context) == -1
                        ? getString(R.string.dock_size_height_adaptive)
                        : LauncherPrefs.getDockHeight(context)));
        dockSizeHeight.setOnPreferenceClickListener(showDockHeightDialog(activity,dockSizeHeight));

        CustomPreference dockRows = (CustomPreference) findPreference("pref_dockRow");
        dockRows.setOnPreferenceClickListener(showDockRowDialog(activity));

        SwitchCustomPreference allowDragWidgetOnDock = (SwitchCustomPreference) findPreference("pref_allowDragWidgetsOnDock");
        if (getResources().getBoolean(R.bool.allow_drag_widgets_on_dock)) {
            getPreferenceScreen().removePreference(allowDragWidgetOnDock);
        }
        else {
            allowDragWidgetOnDock.setDefaultValue(true);
        }


        SwitchCustomPreference allowSearchBarOnDock = (SwitchCustomPreference) findPreference("pref_allowSearchBarOnDock");
        if (getResources().getBoolean(R.bool.allow_search_bar_on_dock)) {
            getPreferenceScreen().removePreference(allowSearchBarOnDock);
        }
        else {
            allowSearchBarOnDock.setDefaultValue(true);
        }
        CustomPreference dockSearchBarColor = (CustomPreference) findPreference("pref_searchBarOnDockColor");
        dockSearchBarColor.setOnPreferenceClickListener(pickSearchBarColor(activity));

        CustomListPreference searchBarPosition = (CustomListPreference) findPreference("pref_searchBarOnDockPosition");
        // getEntry gives the label of the currently stored value, so the summary shows the label
        // rather than the raw value.
        searchBarPosition.setSummary(context.getString(R.string.show_search_bar_location_summary) + ": " + searchBarPosition.getEntry());
        searchBarPosition.setOnPreferenceChangeListener(onSearchBarLocationChanged(searchBarPosition));

        SwitchCustomPreference allowSearchBarInFullWidth = (SwitchCustomPreference) findPreference("pref_allowSearchBarFullWidth");
        if (getResources().getBoolean(R.bool.allow_search_bar_on_dock_full_width)) {
            getPreferenceScreen().removePreference(allowSearchBarInFullWidth);
        }
        else {
            allowSearchBarInFullWidth.setDefaultValue(true);
        }


        SwitchCustomPreference allowMonochromaticIcon = (SwitchCustomPreference) findPreference("pref_allowMonocromaticIcon");
        if (getResources().getBoolean(R.bool.allow_search_bar_on_dock_mono_icon)) {
            getPreferenceScreen().removePreference(allowMonochromaticIcon);
        }
        else {
            allowMonochromaticIcon.setDefaultValue(true);
        }


        CustomListPreference dockBackgroundShape = (CustomListPreference) findPreference("pref_dockBagroundShape");
        dockBackgroundShape.setSummary(context.getString(R.string.dock_background_shape_summary) + ": " + dockBackgroundShape.getEntry());
        dockBackgroundShape.setOnPreferenceChangeListener(onBackgroundShapeChanged(dockBackgroundShape));

        CustomListPreference dockStyle = (CustomListPreference) findPreference("pref_dockSearchBarStyle");
        dockStyle.setSummary(context.getString(R.string.dock_search_bar_style) + ": " + dockStyle.getEntry());
        dockStyle.setOnPreferenceChangeListener(onSearchBarStyleChanged(dockStyle));
    }

    /**
     * Toggling dock mode on and off while the screen is open leaves the values equal, so no reload
     * happens. Reloading is passed 0 as its second argument.
     */
    @Override
    public void onDestroy() {
        // Notify the launcher if this setting changed while the screen was open
        if (LauncherPrefs.isDockModeEnabled(context) != initialDockSetting) {
            LauncherUtils.reloadLauncher(context, 0);
        }
        super.onDestroy();
    }


        /**
         * Returns a listener that builds a dialog with a number picker for the dock size, limited
         * to 4 through 8. The picker starts at the stored size and does not wrap past either end.
         */
        private Preference.OnPreferenceClickListener showDockSizeDialog(final Activity activity) {
            return preference -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                LinearLayout layout = new LinearLayout(activity.getApplicationContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(100, 50, 100, 100);

                final NumberPicker dockSize = new NumberPicker(activity.getApplicationContext());
                TextView textView = new TextView(activity.getApplicationContext());
                textView.setText(getResources().getString(R.string.dock_size));

                dockSize.setMinValue(4);
                dockSize.setMaxValue(8);
                dockSize.setValue(LauncherPrefs.getDockSize(activity.getApplicationContext()));
                dockSize.setWrapSelectorWheel(false);

                layout.addView(textView);
                layout.addView(dockSize);

                builder.setTitle(getResources().getString(R.string.dock_size));

                builder.setView(layout);
                // AlertDialog buttons dismiss the dialog by themselves, so applyDockSize only has
                // to store the value.
                builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> applyDockSize(activity, dockSize, dialog, which));
                builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> cancelDialog(dialog, which));
                builder.show();
                return true; //preference handled.
            };
        }

        /**
         * Stores whatever value the picker shows when OK is pressed. The dialog and which
         * arguments are not used.
         */
        private static void applyDockSize(Activity activity, NumberPicker dockSize, DialogInterface dialog, int which) {
            LauncherPrefs.setDockSize(activity.getApplicationContext(), dockSize.getValue());
            // Sets the same LauncherFlags flag as the dock height changes.
            LauncherFlags.needsReload = true;
        }

        private static void cancelDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }



        /**
         * Mirrors the stored all-apps-button flag onto the colour and image entries, enabling both
         * or disabling both. Returning true marks the click as handled.
         */
        private Preference.OnPreferenceClickListener updateAllAppsButtonState(CustomPreference allAppsButtonColor, CustomPreference allAppsButtonImage) {
            return preference -> {
                if (LauncherPrefs.isAllAppsButtonAllowed(context)) {
                    allAppsButtonColor.setEnabled(true);
                    allAppsButtonImage.setEnabled(true);
                } else {
                    allAppsButtonColor.setEnabled(false);
                    allAppsButtonImage.setEnabled(false);
                }
                return true;
            };
        }

        /**
         * Opens a colour picker with alpha, starting from the saved button colour. This picker
         * uses dialog id 800; the other two pickers in this fragment use 200 and 201 and share the
         * same tag.
         */
        private Preference.OnPreferenceClickListener pickAllAppsButtonColor(final Activity activity) {
            return preference -> {
                int savedColour = LauncherPrefs.getAllAppsButtonColor(activity.getApplicationContext());
                ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder().setColor(savedColour).
                        setDialogTitle(R.string.choose_color).setDialogId(800).setShowAlphaSlider(true).create();
                colorPickerDialog.setColorPickerDialogListener(new ColorPickerListener(context));
                colorPickerDialog.show(getFragmentManager(), "SearchBarSettings");
                return true;
            };
        }


    /**
     * Offers two built-in icons, each shown with its title, in a list dialog. Index i in the title
     * list matches index i in the bitmap list, and the click handler depends on that match.
     */
    private Preference.OnPreferenceClickListener chooseAllAppsButtonImage(final Activity activity, final CustomPreference allAppsButtonImage) {
        return preference -> {
            // Titles and icons are kept in two parallel lists for the adapter
            List<String> allAppsTitle = new ArrayList<>();
            List<Bitmap> allAppsIcons = new ArrayList<>();

            allAppsTitle.add(getString(R.string.all_apps_icon));
            allAppsIcons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.all_apps_button_icon)));

            allAppsTitle.add(getString(R.string.all_apps_icon_1));
            allAppsIcons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.all_apps_button_icon_1)));



            // The adapter and dialog use the fragment's current activity, while the drawables are
            // loaded through the captured activity's application context.
            final IconListAdapter myAdapter = new IconListAdapter(getActivity(), allAppsTitle, allAppsIcons);

            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(myAdapter, (dialog, which) -> chooseAllAppsIcon(allAppsTitle, allAppsButtonImage, activity, dialog, which)).show();
            return true;
        };
    }

    /**
     * The value stored is the localized title string itself, and the summary shows that same
     * title. A title that matches neither string changes nothing.
     */
    private void chooseAllAppsIcon(List<String> allAppsTitle, CustomPreference allAppsButtonImage, Activity activity, DialogInterface dialog, int which) {
        if (allAppsTitle.get(which).equals(getString(R.string.all_apps_icon))) {
            allAppsButtonImage.setSummary(getString(R.string.all_apps_button_image_summary) + ": " + allAppsTitle.get(which));
            LauncherPrefs.setAllAppsButtonImage(activity.getApplicationContext(), allAppsTitle.get(which));
        }
        else if (allAppsTitle.get(which).equals(getString(R.string.all_apps_icon_1))) {
            allAppsButtonImage.setSummary(getString(R.string.all_apps_button_image_summary) + ": " + allAppsTitle.get(which));
            LauncherPrefs.setAllAppsButtonImage(activity.getApplicationContext(), allAppsTitle.get(which));
        }
    }

        /**
         * Same flow as the all-apps colour picker, but it starts from the saved dock background
         * colour and uses dialog id 200.
         */
        private Preference.OnPreferenceClickListener pickDockBackgroundColor(final Activity activity) {
            return preference -> {
                int savedColour = LauncherPrefs.getDockBackgroundColor(activity.getApplicationContext());
                ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder().setColor(savedColour).
                        setDialogTitle(R.string.choose_color).setDialogId(200).setShowAlphaSlider(true).create();
                colorPickerDialog.setColorPickerDialogListener(new ColorPickerListener(context));
                colorPickerDialog.show(getFragmentManager(), "SearchBarSettings");
                return true;
            };
        }

        /**
         * Returns a listener that builds a dialog with a seek bar from 0 to 800 and a label
         * showing the height. OK saves the pending height, the neutral button resets it to
         * adaptive (-1), and Cancel only closes the dialog.
         */
        private Preference.OnPreferenceClickListener showDockHeightDialog(final Activity activity, final CustomPreference dockSizeHeight) {
            return preference -> {
                final AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                LinearLayout layout = new LinearLayout(activity.getApplicationContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(100, 50, 100, 100);
                final TextView heightLabel = new TextView(activity.getApplicationContext());
                heightLabel.setTextSize(15);
                heightLabel.setTextColor(ResourceUtils.getColor(context, android.R.color.black));
                heightLabel.setPadding(0, 0, 0, 0);
                final SeekBar heightSeekBar = new SeekBar(activity.getApplicationContext());
                heightSeekBar.incrementProgressBy(1);
                heightSeekBar.setMax(800);
                // A stored -1 is below the bar's minimum, so the bar is drawn at 0 while the label
                // still says adaptive.
                heightSeekBar.setProgress(LauncherPrefs.getDockHeight(context)); //MUST HAVE. OTHERWISE SEEKBAR SETS MIN VALUE TO ZERO
                // Pressing OK without moving the bar keeps the current height
                pendingDockHeight = LauncherPrefs.getDockHeight(context);

                // Shows the stored height, or the adaptive text when it is -1, until the user
                // moves the bar.
                heightLabel.setText(getString(R.string.dock_size_height_alert) + ": " +
                        (LauncherPrefs.getDockHeight(context) == -1
                                ? getString(R.string.dock_size_height_adaptive)
                                : LauncherPrefs.getDockHeight(context)));
                heightSeekBar.setPadding(0, 150, 0, 0);
                heightSeekBar.getProgressDrawable().setColorFilter(ResourceUtils.getColor(context, com.firebase.ui.auth.R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

                // The listener is attached after setProgress, so the initial position does not
                // overwrite pendingDockHeight or the label. For example, dragging to 300 sets
                // pendingDockHeight to 300 and the label to "…: 300".
                heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int p, boolean b) {
                        // A negative value means adaptive height
                        if (p < 0) {
                            LauncherPrefs.setDockHeight(context, -1);
                        } else {
                            pendingDockHeight = p;
                            heightLabel.setText(getString(R.string.dock_size_height_alert) + ": "
                                    + p);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });


                // The bar is added before the label, so the label appears under the bar.
                layout.addView(heightSeekBar);
                layout.addView(heightLabel);
                builder.setTitle(getResources().getString(R.string.dock_size_height));
                builder.setView(layout);

                builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> saveDockHeight(dockSizeHeight, dialog, which));
                builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dismissDialog(dialog, which));
                builder.setNeutralButton(getResources().getString(R.string.neutral), (dialog, which) -> resetDockHeight(dockSizeHeight, dialog, which));
                builder.show();
                return true;
            };

        }

        /**
         * Stores the pending value and re-reads it for the summary. Pressing OK without dragging
         * on a stored -1 stores -1 again and the summary shows the adaptive text.
         */
        private void saveDockHeight(CustomPreference dockSizeHeight, DialogInterface dialog, int which) {
            LauncherPrefs.setDockHeight(context, this.pendingDockHeight);
            LauncherFlags.needsReload = true;
            dockSizeHeight.setSummary(getString(R.string.dock_size_height_summary) + ": " +
                    (LauncherPrefs.getDockHeight(context) == -1
                            ? getString(R.string.dock_size_height_adaptive)
                            : LauncherPrefs.getDockHeight(context)));

        }

        private static void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        /**
         * Sets the height to adaptive whatever the bar shows, raises the reload flag and updates
         * the summary directly.
         */
        private void resetDockHeight(CustomPreference dockSizeHeight, DialogInterface dialog, int which) {
            LauncherPrefs.setDockHeight(context, -1);
            dockSizeHeight.setSummary(getString(R.string.dock_size_height_summary) + ": " + getString(R.string.dock_size_height_adaptive));
            LauncherFlags.needsReload = true;
            dialog.dismiss();
        }

        /**
         * Same dialog layout as the dock-size dialog, but the picker is limited to 1 through 3
         * rows and starts at the stored row count.
         */
        private Preference.OnPreferenceClickListener showDockRowDialog(final Activity activity) {
            return preference -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                LinearLayout layout = new LinearLayout(activity.getApplicationContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(100, 50, 100, 100);

                final NumberPicker dockRows = new NumberPicker(activity.getApplicationContext());
                TextView textView = new TextView(activity.getApplicationContext());
                textView.setText(getResources().getString(R.string.dock_row));

                dockRows.setMinValue(1);
                dockRows.setMaxValue(3);
                dockRows.setValue(LauncherPrefs.getDockRows(activity.getApplicationContext()));
                dockRows.setWrapSelectorWheel(false);

                layout.addView(textView);
                layout.addView(dockRows);

                builder.setTitle(getResources().getString(R.string.dock_size));

                builder.setView(layout);
                builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> applyDockRows(activity, dockRows, dialog, which));
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return true; //preference handled.
            };
        }

        /**
         * Only stores the row count; unlike the size and height handlers, it does not set
         * LauncherFlags.needsReload.
         */
        private static void applyDockRows(Activity activity, NumberPicker dockRows, DialogInterface dialog, int which) {
            LauncherPrefs.setDockRows(activity.getApplicationContext(), dockRows.getValue());
        }

        /**
         * A stored -1 is replaced by a fixed fallback colour before the picker opens; any other
         * stored colour is used as it is. This picker uses dialog id 201.
         */
        private Preference.OnPreferenceClickListener pickSearchBarColor(final Activity activity) {
            return preference -> {
                int i = LauncherPrefs.getSearchBarOnDockColor(activity.getApplicationContext());
                int savedColour = (i == -1)
                        ? -1275068417
                        : i;
                ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder().setColor(savedColour).
                        setDialogTitle(R.string.choose_color).setDialogId(201).setShowAlphaSlider(true).create();
                colorPickerDialog.setColorPickerDialogListener(new ColorPickerListener(context));
                colorPickerDialog.show(getFragmentManager(), "SearchBarSettings");
                return true;
            };
        }

        /**
         * Change listeners run before the new value is persisted. The summary is therefore built
         * from newValue's index into the entries, and returning true lets the change be saved.
         */
        private Preference.OnPreferenceChangeListener onSearchBarLocationChanged(final CustomListPreference searchBarPosition) {
            return (preference, newValue) -> {
                int entryIndex = searchBarPosition.findIndexOfValue((String) newValue);
                searchBarPosition.setSummary(context.getString(R.string.show_search_bar_location_summary) + ": " + searchBarPosition.getEntries()[entryIndex]);
                return true;
            };
        }

        /**
         * Same pattern as the search-bar location listener, applied to the background shape list
         * and its summary prefix.
         */
        private Preference.OnPreferenceChangeListener onBackgroundShapeChanged(final CustomListPreference dockBackgroundShape) {
            return (preference, newValue) -> {
                int entryIndex = dockBackgroundShape.findIndexOfValue((String) newValue);
                dockBackgroundShape.setSummary(context.getString(R.string.dock_background_shape_summary) + ": " + dockBackgroundShape.getEntries()[entryIndex]);
                return true;
            };
        }

        /**
         * Same pattern again for the search-bar style, but its summary prefix comes from
         * dock_search_bar_style_summary, while onCreate builds the first summary from
         * dock_search_bar_style.
         */
        private Preference.OnPreferenceChangeListener onSearchBarStyleChanged(final CustomListPreference dockStyle) {
            return (preference, newValue) -> {
                int entryIndex = dockStyle.findIndexOfValue((String) newValue);
                dockStyle.setSummary(context.getString(R.string.dock_search_bar_style_summary) + ": " + dockStyle.getEntries()[entryIndex]);
                return true;
            };
        }
    }
}
