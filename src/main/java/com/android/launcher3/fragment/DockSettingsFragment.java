/*
 * Builds the dock preferences screen from R.xml.dock_preferences, bound to a named
 * shared-preferences file, and wires each entry to a dialog or change handler. Size and row counts
 * use NumberPicker dialogs, and the height uses a SeekBar dialog whose value waits in
 * pendingDockHeight until OK. Colors go through a ColorPickerDialog with its own dialog id, handed
 * to a ColorPickerListener. Saves go through AppPreferences and raise LauncherFlags.reloadRequired
 * or dockLayoutChanged. onCreate records the dock-mode state in initialFlag, and onDestroy
 * compares against it to decide whether to reload the launcher at once.
 */
package com.android.launcher3.fragment;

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
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.util.custompreference.CustomListPreference;
import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.ColorPickerListener;
import unnamed.IconListAdapter;
import unnamed.LauncherFlags;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

public class DockSettingsFragment extends PreferenceFragment {

    /**
     * Positive-button handler for the row dialog: stores the picker's value, limited to 1..3, and
     * raises reloadRequired rather than dockLayoutChanged. It takes the listener's dialog and
     * button arguments so the lambda can forward them unchanged.
     */
    private static void saveDockRow(Activity activity, NumberPicker np, DialogInterface dialogInterface, int i) {
        AppPreferences.setDockRows(activity.getApplicationContext(), np.getValue());
        LauncherFlags.reloadRequired = true;
    }

    /**
     * Negative-button handler for the height dialog; nothing is saved, and pendingDockHeight keeps
     * the dragged value only until the dialog is next opened and reseeds it.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Positive-button handler for the size dialog: stores the picker value (4..8) and sets
     * dockLayoutChanged, where the row handler sets reloadRequired instead.
     */
    private static void saveDockSize(Activity activity, NumberPicker np, DialogInterface dialogInterface, int i) {
        AppPreferences.setDockSize(activity.getApplicationContext(), np.getValue());
        LauncherFlags.dockLayoutChanged = true;
    }

    /**
     * Negative-button handler for the size dialog; it only dismisses, so the stored size stays as
     * it was.
     */
    private static void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Used for AppPreferences reads and writes, string lookups and each ColorPickerListener;
     * chosen per API level in onCreate and read again in onDestroy, so onCreate must have run
     * before any handler or onDestroy.
     */
    private Context context;
    private boolean initialFlag;
    /**
     * Themed context for the size, row and height AlertDialogs; the all-apps image chooser builds
     * on the plain activity instead.
     */
    private ContextThemeWrapper dockThemeContext;

    /**
     * Each listener lambda captures activity and the looked-up preferences, so the handlers below
     * receive them as arguments rather than reading fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource so the inflated preferences read and write
        // this named file instead of the default one.
        getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
        addPreferencesFromResource(R.xml.dock_preferences);


        final Activity activity = getActivity();
        // API 23 and API 22 get a separate dialog style; every other level uses AlertDialogCustom.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            dockThemeContext = new ContextThemeWrapper(activity, R.style.AlertDialogCustomAPI23);
        } else {
            dockThemeContext = new ContextThemeWrapper(activity, R.style.AlertDialogCustom);
        }
        // Fragment.getContext() exists only from API 23, so API 22 takes the preference screen's
        // context and older levels the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context = getContext();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            context = getPreferenceScreen().getContext();
        } else {
            context = activity.getApplicationContext();
        }
        // Applies the stored night-mode choice as the process-wide AppCompat default before any
        // dialog is built.
        if (AppPreferences.isNightModeEnabled(context)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // Remembered so that a change can trigger a launcher reload when leaving the screen
        initialFlag = AppPreferences.isDockModeEnabled(context);
        // Each key looked up here must exist in dock_preferences with the matching class, or the
        // cast fails or the following setter call throws on null.
        final CustomPreference dockSize = (CustomPreference) findPreference("pref_dockSize");
        dockSize.setOnPreferenceClickListener((Preference preference) -> showDockSizeDialog(activity, preference));

        final CustomPreference dockBackground = (CustomPreference) findPreference("pref_dockBackground");
        dockBackground.setOnPreferenceClickListener((Preference preference) -> pickDockBackgroundColor(activity, preference));

        final SwitchCustomPreference allowAllAppsButton = (SwitchCustomPreference) findPreference("pref_allowAllAppsButton");
        final CustomPreference allAppsButtonColor = (CustomPreference) findPreference("pref_allAppsButtonColor");
        final CustomPreference allAppsButtonImage = (CustomPreference) findPreference("pref_allAppsButtonImage");
        // A true resource flag removes the switch from the screen; otherwise it stays and gets
        // true as its default value. The same pattern repeats for the other switches below.
        if (getResources().getBoolean(R.bool.allow_all_apps_button)) {
            getPreferenceScreen().removePreference(allowAllAppsButton);
        } else {
            allowAllAppsButton.setDefaultValue(true);
        }
        // The click listener runs after the switch has stored its new state, so re-reading the
        // stored flag here makes the color and image entries follow the switch.
        allowAllAppsButton.setOnPreferenceClickListener((Preference preference) -> updateDependentPreferences(allAppsButtonColor, allAppsButtonImage, preference));

        final SwitchCustomPreference allowTextLabelDock = (SwitchCustomPreference) findPreference("pref_allowTextLabelDock");
        if (getResources().getBoolean(R.bool.allow_text_label_dock)) {
            getPreferenceScreen().removePreference(allowTextLabelDock);
        } else {
            allowTextLabelDock.setDefaultValue(true);
        }

        // Initial enabled state mirrors the stored all-apps-button flag;
        // updateDependentPreferences repeats this after each click on the switch.
        if (AppPreferences.isAllAppsButtonAllowed(context)) {
            allAppsButtonColor.setEnabled(true);
            allAppsButtonImage.setEnabled(true);
        } else {
            allAppsButtonColor.setEnabled(false);
            allAppsButtonImage.setEnabled(false);
        }

        allAppsButtonColor.setOnPreferenceClickListener((Preference preference) -> this.pickAllAppsButtonColor(activity, preference));

        final SwitchCustomPreference allowDock = (SwitchCustomPreference) findPreference("pref_allowDock");
        if (getResources().getBoolean(R.bool.allow_dock)) {
            getPreferenceScreen().removePreference(allowDock);
        } else {
            allowDock.setDefaultValue(true);
        }
        allAppsButtonImage.setOnPreferenceClickListener((Preference preference) -> showAllAppsImageDialog(activity, allAppsButtonImage, preference));

        final CustomPreference dockSizeHeight = (CustomPreference) findPreference("pref_dockSizeHeight");
        // The summary shows the adaptive label when the stored height is -1, otherwise the number,
        // e.g. a stored 240 appends ": 240".
        dockSizeHeight.setSummary(getString(R.string.dock_size_height_summary) + ": " + (AppPreferences.getDockHeight(context) == -1 ? getString(R.string.dock_size_height_adaptive) : AppPreferences.getDockHeight(context)));
        dockSizeHeight.setOnPreferenceClickListener((Preference preference) -> showDockHeightDialog(activity, dockSizeHeight, preference));

        final CustomPreference dockRow = (CustomPreference) findPreference("pref_dockRow");
        dockRow.setOnPreferenceClickListener((Preference preference) -> showDockRowDialog(activity, preference));

        final SwitchCustomPreference allowDragWidgetsOnDock = (SwitchCustomPreference) findPreference("pref_allowDragWidgetsOnDock");
        if (getResources().getBoolean(R.bool.allow_drag_widgets_on_dock)) {
            getPreferenceScreen().removePreference(allowDragWidgetsOnDock);
        } else {
            allowDragWidgetsOnDock.setDefaultValue(true);
        }

        final SwitchCustomPreference allowSearchBarOnDock = (SwitchCustomPreference) findPreference("pref_allowSearchBarOnDock");
        if (getResources().getBoolean(R.bool.allow_search_bar_on_dock)) {
            getPreferenceScreen().removePreference(allowSearchBarOnDock);
        } else {
            allowSearchBarOnDock.setDefaultValue(true);
        }
        final CustomPreference searchBarOnDockColor = (CustomPreference) findPreference("pref_searchBarOnDockColor");
        searchBarOnDockColor.setOnPreferenceClickListener((Preference preference) -> pickSearchBarColor(activity, preference));

        final CustomListPreference searchBarOnDockPosition = (CustomListPreference) findPreference("pref_searchBarOnDockPosition");
        // Built from the currently selected entry; getEntry() returns null when the stored value
        // matches no entry, and string concatenation then shows the text null.
        searchBarOnDockPosition.setSummary(context.getString(R.string.show_search_bar_location_summary) + ": " + searchBarOnDockPosition.getEntry());
        // ListPreference calls the change listener before saving, so the handler looks the label
        // up from newValue instead of getEntry().
        searchBarOnDockPosition.setOnPreferenceChangeListener((Preference preference, Object newValue) -> onSearchBarLocationChanged(searchBarOnDockPosition, preference, newValue));

        final SwitchCustomPreference allowSearchBarOnDockFullWidth = (SwitchCustomPreference) findPreference("pref_allowSearchBarFullWidth");
        if (getResources().getBoolean(R.bool.allow_search_bar_on_dock_full_width)) {
            getPreferenceScreen().removePreference(allowSearchBarOnDockFullWidth);
        } else {
            allowSearchBarOnDockFullWidth.setDefaultValue(true);
        }

        final SwitchCustomPreference allowMonochromaticIcon = (SwitchCustomPreference) findPreference("pref_allowMonocromaticIcon");
        if (getResources().getBoolean(R.bool.allow_search_bar_on_dock_mono_icon)) {
            getPreferenceScreen().removePreference(allowMonochromaticIcon);
        } else {
            allowMonochromaticIcon.setDefaultValue(true);
        }

        final CustomListPreference dockBackgroundShape = (CustomListPreference) findPreference("pref_dockBagroundShape");
        dockBackgroundShape.setSummary(context.getString(R.string.dock_background_shape_summary) + ": " + dockBackgroundShape.getEntry());
        dockBackgroundShape.setOnPreferenceChangeListener((Preference preference, Object newValue) -> onBackgroundShapeChanged(dockBackgroundShape, preference, newValue));

        final CustomListPreference dockSearchBarStyle = (CustomListPreference) findPreference("pref_dockSearchBarStyle");
        dockSearchBarStyle.setSummary(context.getString(R.string.dock_search_bar_style) + ": " + dockSearchBarStyle.getEntry());
        dockSearchBarStyle.setOnPreferenceChangeListener((Preference preference, Object newValue) -> onSearchBarStyleChanged(dockSearchBarStyle, preference, newValue));
    }

    /**
     * Always raises reloadRequired, and also reloads the launcher at once when dock mode differs
     * from its value at onCreate, e.g. off when the screen opened and on now.
     */
    @Override
    public void onDestroy() {

        LauncherFlags.reloadRequired = true;
        boolean flag = AppPreferences.isDockModeEnabled(context);
        if (flag != initialFlag) {
            UiUtils.reloadLauncher(context, 0);
        }

        super.onDestroy();
    }


    /**
     * Maps newValue to its position among the entry values and shows the matching entry label;
     * returning true lets the list preference save newValue. A value matching no entry gives index
     * -1 and an ArrayIndexOutOfBoundsException.
     */
    private boolean onSearchBarStyleChanged(CustomListPreference preference, Preference preference1, Object newValue) {
        int index = preference.findIndexOfValue((String) newValue);
        preference.setSummary(context.getString(R.string.dock_search_bar_style_summary) + ": " + preference.getEntries()[index]);
        return true;
    }


    /**
     * Enables or disables both dependent entries together from the stored flag; returning true
     * marks the click as handled.
     */
    private boolean updateDependentPreferences(CustomPreference allAppsButtonColor, CustomPreference allAppsButtonImage, Preference preference) {
        if (AppPreferences.isAllAppsButtonAllowed(context)) {
            allAppsButtonColor.setEnabled(true);
            allAppsButtonImage.setEnabled(true);
        } else {
            allAppsButtonImage.setEnabled(false);
            allAppsButtonColor.setEnabled(false);
        }
        return true;
    }

    /**
     * Opens the color picker on the stored search-bar color with id 201. Because -1 is also
     * 0xFFFFFFFF, a stored opaque white counts as unset and the dialog starts at 0xB3FFFFFF, white
     * with alpha 0xB3 (179 of 255).
     */
    private boolean pickSearchBarColor(Activity activity, Preference preference) {
        int currentBackgroundColor = AppPreferences.getSearchBarOnDockColor(activity.getApplicationContext());
        if (currentBackgroundColor == -1) {
            currentBackgroundColor = 0xB3FFFFFF;
        }
        // The dialog id tells the listener which color setting to store
        final ColorPickerDialog colorPickerDialog =
                ColorPickerDialog.newBuilder()
                        .setColor(currentBackgroundColor)
                        .setDialogTitle(R.string.choose_color)
                        .setDialogId(201)
                        .setShowAlphaSlider(true)
                        .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerListener(context));
        // Shown through the fragment manager under the tag SearchBarSettings, the same tag the
        // dock and all-apps color pickers use.
        colorPickerDialog.show(getFragmentManager(), "SearchBarSettings");
        return true ;
    }

    /**
     * Same index lookup as the search-bar style handler, labelled with the background-shape
     * summary prefix; an unmatched value fails the same way.
     */
    private boolean onBackgroundShapeChanged(CustomListPreference preference, Preference preference1, Object newValue) {
        int index = preference.findIndexOfValue((String) newValue);
        preference.setSummary(context.getString(R.string.dock_background_shape_summary) + ": " + preference.getEntries()[index]);
        return true;
    }

    /**
     * Opens the color picker on the stored dock background color with id 200 and the alpha slider
     * on; the chosen color reaches the ColorPickerListener rather than this fragment.
     */
    private boolean pickDockBackgroundColor(Activity activity, Preference preference) {
        int currentBackgroundColor = AppPreferences.getDockBackgroundColor(activity.getApplicationContext());
        if (currentBackgroundColor == -1) {
            currentBackgroundColor = 0xffffffff;
        }
        final ColorPickerDialog colorPickerDialog =
                ColorPickerDialog.newBuilder()
                        .setColor(currentBackgroundColor)
                        .setDialogTitle(R.string.choose_color)
                        .setDialogId(200)
                        .setShowAlphaSlider(true)
                        .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerListener(context));
        colorPickerDialog.show(getFragmentManager(), "SearchBarSettings");
        return true ;
    }

    /**
     * Builds a vertical label-plus-NumberPicker layout by hand; padding values are raw pixels, so
     * the margins look smaller on denser screens. Returns true so the preference click counts as
     * handled.
     */
    private boolean showDockSizeDialog(Activity activity, Preference preference) {
        AlertDialog.Builder popDialog = new AlertDialog.Builder(dockThemeContext);
        LinearLayout linearLayout = new LinearLayout(activity.getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(100, 50, 100, 100);

        final NumberPicker np = new NumberPicker(activity.getApplicationContext());
        TextView label = new TextView(activity.getApplicationContext());
        label.setText(getResources().getString(R.string.dock_size));
        np.setMinValue(4);
        np.setMaxValue(8);
        np.setValue(AppPreferences.getDockSize(activity.getApplicationContext()));
        // With wrapping off, scrolling stops at 4 and 8 instead of cycling around.
        np.setWrapSelectorWheel(false);
        linearLayout.addView(label);
        linearLayout.addView(np);
        popDialog.setTitle(getResources().getString(R.string.dock_size));
        popDialog.setView(linearLayout);
        popDialog.setPositiveButton(getResources().getString(R.string.ok),
                (dialog, which) -> saveDockSize(activity, np, dialog, which));
        popDialog.setNegativeButton(getResources().getString(R.string.cancel),
                (dialog, which) -> cancelDialog(dialog, which));
        popDialog.show();
        return true ;
    }

    /**
     * Same hand-built layout as the size dialog but with a 1..3 picker; OK goes to saveDockRow,
     * and Cancel only dismisses through an anonymous listener.
     */
    private boolean showDockRowDialog(Activity activity, Preference preference) {
        AlertDialog.Builder popDialog = new AlertDialog.Builder(dockThemeContext);
        LinearLayout linearLayout = new LinearLayout(activity.getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(100, 50, 100, 100);

        final NumberPicker np = new NumberPicker(activity.getApplicationContext());
        TextView label = new TextView(activity.getApplicationContext());
        label.setText(getResources().getString(R.string.dock_row));
        np.setMinValue(1);
        np.setMaxValue(3);
        np.setValue(AppPreferences.getDockRows(activity.getApplicationContext()));
        np.setWrapSelectorWheel(false);
        linearLayout.addView(label);
        linearLayout.addView(np);
        popDialog.setTitle(getResources().getString(R.string.dock_size));
        popDialog.setView(linearLayout);
        popDialog.setPositiveButton(getResources().getString(R.string.ok),
                (dialog, which) -> saveDockRow(activity, np, dialog, which));
        popDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        popDialog.show();
        return true ;
    }

    /**
     * Opens the color picker on the stored all-apps button color with id 800 and the alpha slider
     * on.
     */
    private boolean pickAllAppsButtonColor(Activity activity, Preference preference) {
        int currentBackgroundColor = AppPreferences.getAllAppsButtonColor(activity.getApplicationContext());
        if (currentBackgroundColor == -1) {
            currentBackgroundColor = 0xffffffff;
        }
        final ColorPickerDialog colorPickerDialog =
                ColorPickerDialog.newBuilder()
                        .setColor(currentBackgroundColor)
                        .setDialogTitle(R.string.choose_color)
                        .setDialogId(800)
                        .setShowAlphaSlider(true)
                        .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerListener(context));
        colorPickerDialog.show(getFragmentManager(), "SearchBarSettings");
        return true ;
    }

    /**
     * Neutral-button handler: stores -1, the value the summary and the height dialog show as
     * adaptive, and sets the summary text directly instead of re-reading storage.
     */
    private void setAdaptiveDockHeight(CustomPreference dockSizeHeight, DialogInterface dialogInterface, int i) {
        AppPreferences.setDockHeight(context, -1);
        dockSizeHeight.setSummary(getString(R.string.dock_size_height_summary) + ": " + getString(R.string.dock_size_height_adaptive));
        LauncherFlags.dockLayoutChanged = true;
        dialogInterface.dismiss();
    }

    /**
     * No dismiss call is needed since AlertDialog closes itself after a button click. The summary
     * re-reads storage and always shows a number, so if the bar was never moved while the height
     * was adaptive, -1 is saved again and the summary reads ": -1".
     */
    private void saveDockHeight(CustomPreference dockSizeHeight, DialogInterface dialogInterface, int i) {
        // Stores pendingDockHeight: the last dragged value, or the stored height if the bar was
        // not moved.
        AppPreferences.setDockHeight(context, pendingDockHeight);
        LauncherFlags.dockLayoutChanged = true;
        dockSizeHeight.setSummary(getString(R.string.dock_size_height_summary) + ": " + AppPreferences.getDockHeight(context));

    }

    /**
     * Height the OK button saves: set to the stored height when the dialog opens, then to each
     * seek bar position.
     */
    private int pendingDockHeight = -1;

    /**
     * Builds a seek bar plus a text line showing the value; storage changes only through OK
     * (pending value) or the neutral button (-1), never while dragging.
     */
    private boolean showDockHeightDialog(Activity activity, CustomPreference dockSizeHeight, Preference preference) {
        AlertDialog.Builder alert = new AlertDialog.Builder(dockThemeContext);
        LinearLayout layout = new LinearLayout(activity.getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(100, 50, 100, 100);

        final TextView titleBox = new TextView(activity.getApplicationContext());
        titleBox.setTextSize(15f);
        titleBox.setTextColor(ResourceUtils.getColor(context, android.R.color.black));
        titleBox.setPadding(0, 0, 0, 0);

        final SeekBar sizePicker = new SeekBar(activity.getApplicationContext());
        sizePicker.incrementProgressBy(1);
        sizePicker.setMax(800);
        // ProgressBar clamps progress into 0..800, so a stored -1 puts the thumb at 0 while the
        // title still reads adaptive.
        sizePicker.setProgress(AppPreferences.getDockHeight(context));
        pendingDockHeight = AppPreferences.getDockHeight(context);

        // The title starts as the adaptive label or the stored number, then switches to the raw
        // progress once the bar moves.
        titleBox.setText(getString(R.string.dock_size_height_alert) + ": " + ((AppPreferences.getDockHeight(context) == -1) ? getString(R.string.dock_size_height_adaptive) : AppPreferences.getDockHeight(context)));
        sizePicker.setPadding(0, 150, 0, 0);
        // Tints only the progress drawable with colorPrimary; SRC_IN keeps the drawable's shape
        // and replaces its color.
        sizePicker.getProgressDrawable().setColorFilter(ResourceUtils.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        // The listener is attached after setProgress, so the initial position does not trigger
        // onProgressChanged or overwrite pendingDockHeight.
        sizePicker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar , int progress, boolean fromUser) {
                if (progress < 0) {
                    AppPreferences.setDockHeight(context, -1);
                } else {
                    // Each move overwrites the pending height and the title, e.g. dragging to 320
                    // makes OK store 320; storage is untouched until then.
                    pendingDockHeight = progress;
                    titleBox.setText(getString(R.string.dock_size_height_alert) + ": " + progress);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The seek bar is added first, so it sits above the value text, spaced by its 150 px top
        // padding.
        layout.addView(sizePicker);
        layout.addView(titleBox);

        alert.setTitle(getResources().getString(R.string.dock_size_height));
        alert.setView(layout);
        alert.setPositiveButton(getResources().getString(R.string.ok),
                (dialog, which) -> saveDockHeight(dockSizeHeight, dialog, which));
        alert.setNegativeButton(getResources().getString(R.string.cancel),
                (dialog, which) -> dismissDialog(dialog, which));

        alert.setNeutralButton(getResources().getString(R.string.neutral),
                (dialog, which) -> setAdaptiveDockHeight(dockSizeHeight, dialog, which));
        alert.show();
        return true ;
    }

    /**
     * Builds two parallel lists in the same order, names and bitmaps, so adapter position i
     * matches imageNames.get(i) in the selection handler. The builder uses the plain activity, so
     * dockThemeContext does not style this dialog.
     */
    private boolean showAllAppsImageDialog(Activity activity, CustomPreference allAppsButtonImage, Preference preference) {
        List<String> imageNames = new ArrayList<>();
        List<Bitmap> images = new ArrayList<>();
        imageNames.add(getString(R.string.all_apps_icon));
        // Drawables are turned into bitmaps again each time the chooser opens.
        images.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.all_apps_button_icon)));
        imageNames.add(getString(R.string.all_apps_icon_1));
        images.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.all_apps_button_icon_1)));

        IconListAdapter adapter = new IconListAdapter(getActivity(), imageNames, images);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.alert_choose_type))
                .setAdapter(adapter, (dialog, which) -> onAllAppsImageSelected(imageNames, allAppsButtonImage, activity, dialog, which)).show();
        return true ;
    }

    /**
     * Stores the localized display name itself, e.g. picking the second row saves
     * getString(R.string.all_apps_icon_1) and shows it in the summary. A name matching neither
     * string leaves the summary and storage unchanged.
     */
    private void onAllAppsImageSelected(List<String> imageNames, CustomPreference allAppsButtonImage, Activity activity, DialogInterface dialogInterface, int i) {
        if (imageNames.get(i).equals(getString(R.string.all_apps_icon))) {
            allAppsButtonImage.setSummary(getString(R.string.all_apps_button_image_summary) + ": " + imageNames.get(i));
            AppPreferences.setAllAppsButtonImage(activity.getApplicationContext(), imageNames.get(i));
        } else if (imageNames.get(i).equals(getString(R.string.all_apps_icon_1))) {
            allAppsButtonImage.setSummary(getString(R.string.all_apps_button_image_summary) + ": " + imageNames.get(i));
            AppPreferences.setAllAppsButtonImage(activity.getApplicationContext(), imageNames.get(i));

        }
    }


    /**
     * Same index lookup as the other list handlers, using the show_search_bar_location_summary
     * prefix that onCreate also uses for the initial summary.
     */
    private boolean onSearchBarLocationChanged(CustomListPreference preference, Preference preference1, Object newValue) {
        int index = preference.findIndexOfValue((String) newValue);
        preference.setSummary(context.getString(R.string.show_search_bar_location_summary) + ": " + preference.getEntries()[index]);
        return true;

    }

}
