/*
 * Builds the folder settings screen: the activity installs FolderPreferenceFragment as its whole
 * content and turns off its enter and exit animations. The fragment loads the folder preference
 * XML into the named shared preferences file, then attaches handlers. Four color rows open a color
 * picker seeded from LauncherPrefs, the preview-style row opens an icon list dialog, and two shape
 * lists rewrite their own summaries when changed. The transparent-preview switch and the preview
 * background color row are kept in step, and resource booleans and
 * Workspace.isAdvancedFeatureEnabled decide which rows are shown or enabled.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.android.launcher3.Workspace;
import com.alvidex.launcher.custompreference.CustomListPreference;
import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorPickerListener;
import unnamed.BaseActivity;
import unnamed.ResourceUtils;
import unnamed.LauncherUtils;
import unnamed.LauncherPrefs;
import unnamed.IconListAdapter;

/**
 * Hosts the fragment and handles only navigation and transitions; every setting is handled in the
 * nested fragment.
 */
public class FolderActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LauncherUtils.setupActionBar(this, getSupportActionBar());
        // Replacing android.R.id.content makes the fragment fill the window; since this runs on
        // every onCreate, a fragment restored after a configuration change is swapped for a fresh
        // one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new FolderPreferenceFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow closes the screen, and passing 0, 0 right after finish() drops
        // the exit animation. Super still runs for every item, and its return value is what this
        // method reports.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the transition here as well covers leaving the screen by other routes than the
        // up arrow, such as the back key.
        overridePendingTransition(0, 0);
    }

    /**
     * Each handler is a small anonymous listener that captures the final locals from onCreate and
     * delegates to a private method below; those methods return true, so the click counts as
     * handled or the new value is saved.
     */
    public static class FolderPreferenceFragment extends PreferenceFragment {
        /**
         * Used for string lookups and the night-mode check; it is set in onCreate before
         * applyTheme and is null until then.
         */
        private Context context;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before addPreferencesFromResource so the XML rows read and write this
            // named file rather than the default preferences.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.folder_preferences);
            final Activity activity = getActivity();
            // The platform Fragment.getContext() exists only from API 23, so older releases take
            // another source: API 22 uses the preference screen's context, API 21 the activity,
            // and anything lower the application context.
            context = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getContext() : Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 ? getPreferenceScreen().getContext() : Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? getActivity() : activity.getApplicationContext();

            // Runs only after context is set, because the night-mode lookup reads it.
            applyTheme();

            // Background color
            final CustomPreference folderBackgroundColorPref = (CustomPreference) findPreference("pref_folderBackground");
            // Tapping the folder background row opens the color picker under dialog id 100.
            folderBackgroundColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference folderBackgroundColorPref) {

                    return pickBackgroundColor(activity, folderBackgroundColorPref);

                }
            });

            final SwitchCustomPreference transparentFolderPref = (SwitchCustomPreference) findPreference("pref_folderPreviewTransparent");
            final CustomPreference previewBackgroundColorPref = (CustomPreference) findPreference("pref_folderPreviewBackground");

            // The preview color row is greyed out while the stored preview is transparent, so its
            // state on entry matches the switch.
            if (LauncherPrefs.isFolderPreviewTransparent(activity.getApplicationContext())) {
                previewBackgroundColorPref.setEnabled(false);
            } else if (!LauncherPrefs.isFolderPreviewTransparent(activity.getApplicationContext())) {
                previewBackgroundColorPref.setEnabled(true);
            }

            // When the resource flag allow_transparent_folder_on_launcher is true the switch is
            // taken off the screen; otherwise it stays with a default of true.
            if (getResources().getBoolean(R.bool.allow_transparent_folder_on_launcher)) {
                getPreferenceScreen().removePreference(transparentFolderPref);
            } else {
                transparentFolderPref.setDefaultValue(true);
            }

            // Keeps the color row's enabled state in step each time the switch is flipped.
            transparentFolderPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference transparentFolderPref, Object newValue) {

                    return onPreviewTransparentChanged(activity, previewBackgroundColorPref, transparentFolderPref, newValue);

                }
            });

            previewBackgroundColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference previewBackgroundColorPref) {

                    return pickPreviewBackgroundColor(activity, previewBackgroundColorPref);

                }
            });

            // The circle color picker runs under dialog id 102.
            final CustomPreference previewCircleColorPref = (CustomPreference) findPreference("pref_folderPreviewCircleColor");
            previewCircleColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference previewCircleColorPref) {

                    return pickCircleColor(activity, previewCircleColorPref);

                }
            });

            // Opens an icon list dialog; the chosen style is saved and shown as this row's
            // summary.
            final CustomPreference previewStylePref = (CustomPreference) findPreference("pref_folderPreviewStyle");
            previewStylePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    return showPreviewStyleDialog(activity, previewStylePref, preference);

                }
            });

            final SwitchCustomPreference allowTextLabelPref = (SwitchCustomPreference) findPreference("pref_allowTextLabelFolder");
            // Same pattern as the transparent switch: a true allow_text_label_folder flag removes
            // the row, and a false one keeps it with a default of true.
            if (getResources().getBoolean(R.bool.allow_text_label_folder)) {
                getPreferenceScreen().removePreference(allowTextLabelPref);
            } else
                allowTextLabelPref.setDefaultValue(true);

            final CustomPreference folderTextColorPref = (CustomPreference) findPreference("pref_folderTextColor");
            folderTextColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference folderTextColorPref) {

                    return pickTextColor(activity, folderTextColorPref);

                }
            });

            // Shape style
            final CustomListPreference shapeStylePref = (CustomListPreference) findPreference("pref_folderShape");
            // getEntry() gives the label of the currently stored value, so on entry the summary
            // reads "<summary text>: <label>". The change listener later rewrites it with the
            // label of the new value.
            shapeStylePref.setSummary(context.getString(R.string.folder_background_shape_summary) + ": " + shapeStylePref.getEntry());

            shapeStylePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    return onFolderShapeChanged(shapeStylePref, preference, newValue);

                }
            });
            // Background shape style
            final CustomListPreference backgroundShapeStylePref = (CustomListPreference) findPreference("pref_folderBagroundShape");

            // The background shape list can be changed only when the advanced feature check
            // passes; its summary and listener are set up either way.
            if (Workspace.isAdvancedFeatureEnabled(context)) {
                backgroundShapeStylePref.setEnabled(true);
            } else {
                backgroundShapeStylePref.setEnabled(false);
            }

            backgroundShapeStylePref.setSummary(context.getString(R.string.folder_background_shape_root_summary) + ": "
                    + backgroundShapeStylePref.getEntry());
            backgroundShapeStylePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    return onBackgroundShapeChanged(backgroundShapeStylePref, preference, newValue);

                }
            });

        }

        /**
         * OnPreferenceChangeListener runs before the new value is saved, so the stored flag still
         * holds the old state and the color row gets its opposite. A stored true means the switch
         * is turning off, so the row is enabled; a stored false disables it. Returning true lets
         * the new value be saved.
         */
        private static boolean onPreviewTransparentChanged(Activity activity, CustomPreference previewBackgroundColorPref, Preference transparentFolderPref, Object newValue) {
            if (LauncherPrefs.isFolderPreviewTransparent(activity.getApplicationContext())) {
                previewBackgroundColorPref.setEnabled(true);
            } else if (!LauncherPrefs.isFolderPreviewTransparent(activity.getApplicationContext())) {
                previewBackgroundColorPref.setEnabled(false);
            }
            return true;
        }

        private boolean pickBackgroundColor(Activity activity, Preference folderBackgroundColorPref) {
            int selectedColor = LauncherPrefs.getFolderBackgroundColor(activity.getApplicationContext());
            // Seeds the picker with the stored background color and shows an alpha slider, so
            // transparency can be chosen as well.
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(selectedColor)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(100)
                    .setShowAlphaSlider(true)
                    .create();

            // The picker library passes the dialog id back to its listener together with the
            // picked color, so each of the four color rows builds its dialog with its own id, from
            // 100 to 103.
            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "SearchBarSettings");
            return true;
        }

        private boolean pickPreviewBackgroundColor(Activity activity, Preference previewBackgroundColorPref) {
            // Same as pickBackgroundColor, but seeded from the stored preview background color
            // under id 101.
            int selectedColor = LauncherPrefs.getFolderPreviewBackgroundColor(activity.getApplicationContext());
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(selectedColor)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(101)
                    .setShowAlphaSlider(true)
                    .create();

            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "SearchBarSettings");
            return true;
        }

        private boolean pickCircleColor(Activity activity, Preference previewCircleColorPref) {
            // Seeded from the stored preview circle color, under id 102.
            int selectedColor = LauncherPrefs.getFolderPreviewCircleColor(activity.getApplicationContext());
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(selectedColor)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(102)
                    .setShowAlphaSlider(true)
                    .create();

            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "SearchBarSettings");
            return true;
        }

        /**
         * items and itemIcons are parallel lists: the label at index i is drawn with the icon at
         * index i, so both must be added in the same order. The adapter position of the tapped row
         * is what reaches applyPreviewStyle.
         */
        private boolean showPreviewStyleDialog(final Activity activity, final CustomPreference previewStylePref, Preference preference) {
            final List<String> items = new ArrayList<String>();
            final List<Bitmap> itemIcons = new ArrayList<Bitmap>();

            items.add(getString(R.string.folder_grid));
            // Each drawable is turned into a bitmap because IconListAdapter is given a list of
            // bitmaps.
            itemIcons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_apps_black_24dp)));

            items.add(getString(R.string.folder_line));
            itemIcons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_more_vert_black_24dp)));

            items.add(getString(R.string.folder_stack));
            itemIcons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_clear_all_black_24dp)));

            IconListAdapter adapter = new IconListAdapter(getActivity(), items, itemIcons);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());

            builder.setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            applyPreviewStyle(items, previewStylePref, activity, dialog, item);
                        }
                    }).show();

            return true;
        }

        /**
         * Matches the tapped label against the three style strings. With the three fixed items,
         * every position from 0 to 2 hits one branch. The saved style is the localized label
         * itself; for example, position 1 stores the text of R.string.folder_line, and the summary
         * shows that same label.
         */
        private void applyPreviewStyle(List<String> items, CustomPreference previewStylePref, Activity activity, DialogInterface dialog, int item) {
            if (items.get(item).equals(getString(R.string.folder_grid))) {
                previewStylePref.setSummary(getString(R.string.folder_preview_style_summary) + ": "
                        + items.get(item));
                LauncherPrefs.setFolderPreviewStyle(activity.getApplicationContext(), items.get(item));
            } else if (items.get(item).equals(getString(R.string.folder_line))) {
                previewStylePref.setSummary(getString(R.string.folder_preview_style_summary) + ": "
                        + items.get(item));
                LauncherPrefs.setFolderPreviewStyle(activity.getApplicationContext(), items.get(item));
            } else if (items.get(item).equals(getString(R.string.folder_stack))) {
                previewStylePref.setSummary(getString(R.string.folder_preview_style_summary) + ": "
                        + items.get(item));
                LauncherPrefs.setFolderPreviewStyle(activity.getApplicationContext(), items.get(item));
            }
        }

        private boolean pickTextColor(Activity activity, Preference folderTextColorPref) {
            // The text color picker is seeded from the stored text color, under id 103.
            int selectedColor = LauncherPrefs.getFolderTextColor(activity.getApplicationContext());
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(selectedColor)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(103)
                    .setShowAlphaSlider(true)
                    .create();

            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "SearchBarSettings");
            return true;
        }

        private boolean onFolderShapeChanged(CustomListPreference shapeStylePref, Preference preference, Object newValue) {
            // newValue is the chosen entry value as a String. Its index in the values array
            // selects the label at the same index in the entries array; for example, the third
            // value shows entries[2]. A value not found gives -1.
            int index = shapeStylePref.findIndexOfValue((String) newValue);
            shapeStylePref
                    .setSummary(context.getString(R.string.folder_background_shape_summary) + ": "
                            + shapeStylePref.getEntries()[index]);
            return true;
        }

        private boolean onBackgroundShapeChanged(CustomListPreference backgroundShapeStylePref, Preference preference, Object newValue) {
            // Same lookup as onFolderShapeChanged, but with the background-shape summary prefix.
            int index = backgroundShapeStylePref.findIndexOfValue((String) newValue);
            backgroundShapeStylePref
                    .setSummary(context.getString(R.string.folder_background_shape_root_summary) + ": "
                            + backgroundShapeStylePref.getEntries()[index]);
            return true;
        }

        public void applyTheme() {
            // Sets AppCompat's process-wide default night mode from the stored preference, not a
            // setting local to this fragment.
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        @Override

        public void onDestroy() {
            super.onDestroy();
        }
    }

}
