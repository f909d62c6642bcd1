/*
 * Hosts the folder settings screen: the activity sets up the toolbar, places
 * FolderSettingsFragment as its whole content, and closes without a transition animation. The
 * fragment loads the folder preferences from XML into the shared preferences file named in its
 * onCreate and applies the stored night mode. It removes or enables entries according to resource
 * flags and device support, then attaches click and change listeners. Colour entries open a colour
 * picker whose result goes to ColorPickerListener, the preview style entry opens an icon list
 * dialog that saves the chosen style through AppPreferences, and the two shape lists keep their
 * summaries in step with the selected entry.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.android.launcher3.Workspace;
import com.android.launcher3.util.custompreference.CustomListPreference;
import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ColorPickerListener;
import unnamed.AppPreferences;
import unnamed.IconListAdapter;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

/**
 * Thin shell around FolderSettingsFragment; both ways of leaving the screen cancel the window
 * animation.
 */
public class FolderActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar gets the accent colour before the fragment fills android.R.id.content, the
        // activity's root content view.
        UiUtils.setupToolbar(FolderActivity.this, getSupportActionBar(), R.color.colorAccent);

        // replace rather than add: after recreation super.onCreate restores the old fragment into
        // the same container, and replace swaps it out instead of stacking a second copy on top.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new FolderSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the screen, and passing 0, 0 stops any exit animation;
        // the event still reaches the superclass, whose return value is used.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting the transition here as well suppresses the animation when the screen is left by
        // other means, such as back or opening another activity.
        overridePendingTransition(0, 0);
    }


    /**
     * Builds the folder preference screen and owns every listener on it; each handler returns true
     * so the click or change is treated as handled.
     */
    public static class FolderSettingsFragment extends PreferenceFragment{

        /**
         * Set once in onCreate and then used by the colour picker listeners and the summary
         * updates; it is null until onCreate has run.
         */
        private Context context;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Has to come before addPreferencesFromResource so the XML entries read and write this
            // named file and not the default shared preferences.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.folder_preferences);

            final Activity activity = getActivity();
            // Fragment.getContext exists only from API 23; API 22 uses the preference screen's
            // context, and older versions use the application context.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = getContext();
            } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else {
                context = activity.getApplicationContext();
            }

            // Night mode is applied process-wide from the stored setting each time this fragment
            // is created.
            if(AppPreferences.isNightModeEnabled(context)){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            // FOLDER BACKGROUND COLOR
            CustomPreference folderBackground = (CustomPreference) findPreference("pref_folderBackground");
            // Each colour entry passes the host activity so the picker can read the current colour
            // through the application context.
            folderBackground.setOnPreferenceClickListener(preference -> pickFolderBackgroundColor(activity, preference));

            // PREVIEW TRANSPARENT
            SwitchCustomPreference folderPreviewTransparent = (SwitchCustomPreference) findPreference("pref_folderPreviewTransparent");
            CustomPreference folderPreviewBackground = (CustomPreference) findPreference("pref_folderPreviewBackground");

            // Initial state: the preview background picker starts disabled while the stored
            // transparency flag is on, and enabled otherwise.
            if (AppPreferences.isFolderPreviewTransparent(activity.getApplicationContext())) {
                folderPreviewBackground.setEnabled(false);
            } else if (!AppPreferences.isFolderPreviewTransparent(activity.getApplicationContext())) {
                folderPreviewBackground.setEnabled(true);
            }

            // When this resource flag is true the switch is taken off the screen, but the switch
            // object is still fetched above and still gets its listener below.
            if(getResources().getBoolean(R.bool.allow_transparent_folder_on_launcher)) {
                getPreferenceScreen().removePreference(folderPreviewTransparent);
            } else {
                // Set the default value on Switch
                folderPreviewTransparent.setDefaultValue(true);
            }

            // The listener receives the background entry so it can toggle that entry whenever the
            // switch changes.
            folderPreviewTransparent.setOnPreferenceChangeListener((preference, o) -> updatePreviewBackgroundEnabled(activity, folderPreviewBackground, preference, o));

            // PREVIEW BACKGROUND COLOR
            folderPreviewBackground.setOnPreferenceClickListener(preference ->
                    pickPreviewBackgroundColor(activity, preference));

            // PREVIEW BACKGROUND CIRCLE COLOR
            CustomPreference folderPreviewCircleColor = (CustomPreference) findPreference("pref_folderPreviewCircleColor");
            folderPreviewCircleColor.setOnPreferenceClickListener(preference ->
                    pickPreviewCircleColor(activity, preference));

            // PREVIEW STYLE
            CustomPreference mFolderPreviewStyle = (CustomPreference) findPreference("pref_folderPreviewStyle");

            // The style entry is handed to the dialog so the chosen style's name can be written
            // into its summary.
            mFolderPreviewStyle.setOnPreferenceClickListener(preference ->
                    showPreviewStyleDialog(activity, mFolderPreviewStyle, preference));

            // ALLOW LABEL
            SwitchCustomPreference folderAllowTextLabel = (SwitchCustomPreference) findPreference("pref_allowTextLabelFolder");
            // The text label switch is removed or given a default of true in the same way as the
            // transparency switch.
            if(getResources().getBoolean(R.bool.allow_text_label_folder)) {
                getPreferenceScreen().removePreference(folderAllowTextLabel);
            } else {
                // Set the default value on Switch
                folderAllowTextLabel.setDefaultValue(true);
            }

            // FOLDER TEXT COLOR
            CustomPreference folderTextColor = (CustomPreference) findPreference("pref_folderTextColor");
            folderTextColor.setOnPreferenceClickListener(preference ->
                    pickTextColor(activity, preference));


            // SHAPE FOLDER
            CustomListPreference folderShape = (CustomListPreference) findPreference("pref_folderShape");
            // The summary reads "<shape summary>: <current entry>"; getEntry reflects the value
            // loaded from storage, so the saved choice shows as soon as the screen opens.
            folderShape.setSummary(context.getString(R.string.folder_background_shape_summary)
                    + ": " + folderShape.getEntry());
            folderShape.setOnPreferenceChangeListener((preference, o) -> updateBackgroundShapeSummary(folderShape, preference, o));


            // The key must match the one in the XML exactly; this list can only be edited where
            // Workspace reports that folder background shapes are supported.
            CustomListPreference folderShapeRoot = (CustomListPreference) findPreference("pref_folderBagroundShape");
            if (Workspace.supportsFolderBackgroundShape(context)) {
                folderShapeRoot.setEnabled(true);
            } else {
                folderShapeRoot.setEnabled(false);
            }
            folderShapeRoot.setSummary(context.getString(R.string.folder_background_shape_root_summary)
                    + ": " + folderShapeRoot.getEntry());
            folderShapeRoot.setOnPreferenceChangeListener((preference, o) -> updateBackgroundShapeRootSummary(folderShapeRoot, preference, o));

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }


        /**
         * Opens the colour picker seeded with the stored folder text colour, with the alpha slider
         * shown so translucent colours can be picked.
         */
        private boolean pickTextColor(Activity activity, Preference preference) {
            int current_color = AppPreferences.getFolderTextColor(activity.getApplicationContext());
            // A stored value of -1 is replaced with Color.WHITE before it seeds the picker.
            if (current_color == -1) {
                current_color = Color.WHITE;
            }
            // Open color picker dialog
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(current_color)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(103)
                    .setShowAlphaSlider(true)
                    .create();
            // The library hands dialog id 103 back with the picked colour, which is how this
            // picker is told apart from the other three, which use ids 100 to 102.
            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "SearchBarSettings");

            return true;
        }


        /**
         * Same flow as pickTextColor for the folder background colour, under dialog id 100.
         */
        private boolean pickFolderBackgroundColor(Activity activity, Preference preference) {
            int current_color = AppPreferences.getFolderBackgroundColor(activity.getApplicationContext());
            if (current_color == -1) {
                current_color = Color.WHITE;
            }
            // Open color picker dialog
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(current_color)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(100)
                    .setShowAlphaSlider(true)
                    .create();
            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "SearchBarSettings");

            return true;
        }

        /**
         * Same flow for the preview background colour, under dialog id 101.
         */
        private boolean pickPreviewBackgroundColor(Activity activity, Preference preference) {
            int current_color = AppPreferences.getFolderPreviewBackgroundColor(activity.getApplicationContext());
            if (current_color == -1) {
                current_color = Color.WHITE;
            }
            // Open color picker dialog
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(current_color)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(101)
                    .setShowAlphaSlider(true)
                    .create();
            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "SearchBarSettings");

            return true;
        }

        /**
         * Same flow for the colour of the preview circle, under dialog id 102.
         */
        private boolean pickPreviewCircleColor(Activity activity, Preference preference) {
            int current_color = AppPreferences.getFolderPreviewCircleColor(activity.getApplicationContext());
            if (current_color == -1) {
                current_color = Color.WHITE;
            }
            // Open color picker dialog
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(current_color)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(102)
                    .setShowAlphaSlider(true)
                    .create();
            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "SearchBarSettings");

            return true;
        }


        /**
         * A change listener runs before the new value is saved, so the summary is built from
         * newValue and not from getEntry. newValue must be one of the list's values, since
         * findIndexOfValue returns -1 otherwise. For example, with values [a, b], a newValue of
         * "b" gives index 1 and shows the second entry.
         */
        private boolean updateBackgroundShapeSummary(CustomListPreference shape, Preference preference, Object newValue) {
            int index = shape.findIndexOfValue((String) newValue);
            shape.setSummary(context.getString(R.string.folder_background_shape_summary) + ": " + shape.getEntries()[index]);
            return true;
        }

        /**
         * Same as updateBackgroundShapeSummary, but for the root shape list with its own summary
         * prefix.
         */
        private boolean updateBackgroundShapeRootSummary(CustomListPreference shape, Preference preference, Object newValue) {
            int index = shape.findIndexOfValue((String) newValue);
            shape.setSummary(context.getString(R.string.folder_background_shape_root_summary) + ": " + shape.getEntries()[index]);
            return true;
        }

        /**
         * onPreferenceChange runs before the switch's new value is written, so the stored flag
         * still holds the old state. If it is stored as transparent, the switch is being turned
         * off and the background picker becomes enabled; if not, the reverse happens. Returning
         * true lets the new value be saved.
         */
        private static boolean updatePreviewBackgroundEnabled(Activity activity, CustomPreference folderPreviewBackground, Preference preference, Object o) {
            if (AppPreferences.isFolderPreviewTransparent(activity.getApplicationContext())) {
                folderPreviewBackground.setEnabled(true);
            } else if (!AppPreferences.isFolderPreviewTransparent(activity.getApplicationContext())) {
                folderPreviewBackground.setEnabled(false);
            }
            return true;
        }

        /**
         * Builds two parallel lists, where label i goes with icon i, and shows them in a list
         * dialog; the tapped index and the same label list are passed on to onFolderStyleSelected.
         */
        private boolean showPreviewStyleDialog(Activity activity, CustomPreference mFolderPreviewStyle, Preference preference) {
            // Pick the previews style
            final List<String> mTypes = new ArrayList<>();
            final List<Bitmap> mIcons = new ArrayList<>();

            mTypes.add(getString(R.string.folder_grid));
            mIcons.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_apps_black_24dp)));
            mTypes.add(getString(R.string.folder_line));
            mIcons.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_more_vert_black_24dp)));
            mTypes.add(getString(R.string.folder_stack));
            mIcons.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_clear_all_black_24dp)));

            // The adapter draws each label beside its bitmap, in the order grid, line, stack.
            IconListAdapter previewStyleAdapter = new IconListAdapter(getActivity(), mTypes, mIcons);

            android.app.AlertDialog.Builder mPreviewStyleBuilder = new android.app.AlertDialog.Builder(getActivity());
            mPreviewStyleBuilder.setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(previewStyleAdapter, (dialog, which) -> onFolderStyleSelected(mTypes, mFolderPreviewStyle, activity, dialog, which))
                    .show();


            return true;
        }

        /**
         * Compares the tapped label with the three localized style names. On a match it shows
         * "<summary>: <label>" and stores the label text as the preview style. A label that
         * matches none of them changes nothing.
         */
        private void onFolderStyleSelected(List<String> mTypes, CustomPreference mFolderPreviewStyle, Activity activity, DialogInterface dialog, int which) {
            // Update the summary and store the chosen preview style
            if (mTypes.get(which).equals(getString(R.string.folder_grid))) {
                mFolderPreviewStyle.setSummary(getString(R.string.folder_preview_style_summary)+ ": " + mTypes.get(which));
                AppPreferences.setFolderPreviewStyle(activity.getApplicationContext(), mTypes.get(which));
            } else {
                if (mTypes.get(which).equals(getString(R.string.folder_line))) {
                    mFolderPreviewStyle.setSummary(getString(R.string.folder_preview_style_summary)+ ": " + mTypes.get(which));
                    AppPreferences.setFolderPreviewStyle(activity.getApplicationContext(), mTypes.get(which));
                } else {
                    if (mTypes.get(which).equals(getString(R.string.folder_stack))) {
                        mFolderPreviewStyle.setSummary(getString(R.string.folder_preview_style_summary)+ ": " + mTypes.get(which));
                        AppPreferences.setFolderPreviewStyle(activity.getApplicationContext(), mTypes.get(which));
                    }
                }
            }
        }
    }


}
