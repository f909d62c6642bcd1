/*
 * Builds the launcher's settings screen for the page indicator and the page animation. The
 * activity hosts one preference fragment that reads current values from LauncherPrefs, opens list
 * dialogs and a color picker, and writes the user's choices back. Indicator type and animation
 * each go through a show method that builds parallel label and icon lists, then an apply method
 * that matches the tapped label, stores it and updates the preference summary. Animations are
 * stored as fixed keys that onCreate maps back to localized labels, while the indicator type is
 * stored as its label text.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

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
 * Settings screen for the page indicator and page animation. It sets LauncherFlags.needsRefresh on
 * pause, and its fragment sets it on destroy, so the flag is raised whenever the user leaves.
 */
public class PageIndicatorActivity extends BaseActivity {

    /**
     * Sets up the action bar first, then puts the settings fragment in place of the window's
     * content view, so the fragment supplies the whole screen below the bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherUtils.setupActionBar(this, getSupportActionBar());
        getFragmentManager().beginTransaction().replace(android.R.id.content, new PageIndicatorSettingsFragment()).commit();
    }

    /**
     * The action bar's up arrow closes the screen with no exit animation; the item is still passed
     * to the superclass and its result returned, so other items keep their default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        LauncherFlags.needsRefresh = true;
        // Zero for both animation resources turns off the transition when this screen is left or
        // covered.
        overridePendingTransition(0, 0);
    }

    /**
     * Holds all of the screen's logic: onCreate wires three clickable preferences to dialogs, and
     * the dialog callbacks write through LauncherPrefs and refresh the summaries in place without
     * rebuilding the screen.
     */
    public static class PageIndicatorSettingsFragment extends PreferenceFragment {

        /**
         * Context used for LauncherPrefs reads, the night-mode check and color lookups; it is
         * assigned once in onCreate and read later by applyTheme and showColorPicker.
         */
        private Context context;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the XML is inflated so these preferences read and persist their
            // values in this named shared preferences file rather than the default one.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.page_indicators_preferences);

            // Captured once so the click lambdas below can hand it to the dialog methods.
            Activity activity = getActivity();
            // Pick the context source depending on the platform version
            context = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? getContext()
                    : android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1 ? getPreferenceScreen().getContext()
                    : activity.getApplicationContext();

            // Runs only after context is assigned, because applyTheme reads the night-mode setting
            // through it.
            applyTheme();

            // Both lookups are cast to CustomPreference, so the XML must declare these keys with
            // that type or the cast throws ClassCastException.
            final CustomPreference indicatorButton = (CustomPreference) findPreference("pref_pageIndicators");
            final CustomPreference indicatorColorButton = (CustomPreference) findPreference("pref_pageIndicatorsColor");
            indicatorButton.setOnPreferenceClickListener(preference -> showIndicatorDialog(activity, indicatorButton, preference));
            indicatorColorButton.setOnPreferenceClickListener(preference -> showColorPicker(activity, preference));

            // When the resource flag is true the overview switch is removed from the screen
            // entirely; otherwise it stays and is given true as its default value.
            boolean remove_overview = getResources().getBoolean(R.bool.allow_animation_in_overview);
            SwitchCustomPreference removeOverview = (SwitchCustomPreference) findPreference("pref_allowAnimationInOverview");
            if (remove_overview) {
                getPreferenceScreen().removePreference(removeOverview);
            } else {
                removeOverview.setDefaultValue(true);
            }

            final CustomPreference animationButton = (CustomPreference) findPreference("pref_pageAnimation");
            // Stored animation keys are the fixed lowercase hyphenated strings written by
            // applyAnimation, mapped here to localized labels; for example a stored "cube-in"
            // shows the summary text followed by ": " and the cube_in label.
            String animation = LauncherPrefs.getPageAnimation(context);
            switch (animation) {
                case "none":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.none));
                    break;
                case "zoom-in":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.zoom_in));
                    break;
                case "zoom-out":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.zoom_out));
                    break;
                case "rotate-up":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.rotate_up));
                    break;
                case "rotate-down":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.rotate_down));
                    break;
                case "cube-in":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.cube_in));
                    break;
                case "cube-out":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.cube_out));
                    break;
                case "stack":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.stack));
                    break;
                case "accordion":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.accordion));
                    break;
                case "flip":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.flip));
                    break;
                case "cylinder-in":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.cylinder_in));
                    break;
                case "cylinder-out":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.cylinder_out));
                    break;
                case "carousel":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.carousel));
                    break;
                case "overview":
                    animationButton.setSummary(getString(R.string.page_animation_summary) + ": " + getString(R.string.overview));
                    break;
                default:
                    // Any other stored value, including one not written by this screen, shows the
                    // bare summary with no current choice appended.
                    animationButton.setSummary(getString(R.string.page_animation_summary));
                    break;
            }
            // The listener returns showAnimationDialog's result of true, marking the click as
            // handled.
            animationButton.setOnPreferenceClickListener(preference -> showAnimationDialog(activity, animationButton, preference));
        }

        /**
         * setDefaultNightMode is a static AppCompat setting, so this applies to the whole app
         * rather than just this fragment.
         */
        public void applyTheme() {
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        /**
         * Builds three parallel entries with label and icon at the same index, in the order
         * nothing, dots, line; the tapped row's position goes to applyIndicatorType, which looks
         * the label back up in this same list.
         */
        private boolean showIndicatorDialog(Activity activity, CustomPreference preference, Preference p) {
            List<String> items = new ArrayList<>();
            List<android.graphics.Bitmap> icons = new ArrayList<>();
            items.add(getString(R.string.nothing));
            // Icons are loaded through the application context and turned into bitmaps, the form
            // IconListAdapter takes.
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_clear_black_24dp)));
            items.add(getString(R.string.page_dots));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_hdr_strong_black_24dp)));
            items.add(getString(R.string.page_line));
            icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_dehaze_black_24dp)));
            IconListAdapter adapter = new IconListAdapter(getActivity(), items, icons);
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(adapter, (dialog, item) -> applyIndicatorType(items, preference, activity, dialog, item))
                    .show();
            // Returning true tells the preference framework the click is handled, so no default
            // click behavior runs.
            return true;
        }

        /**
         * Labels are added in the same order as the keys in onCreate's switch, so position 0 is
         * none and position 13 is overview.
         */
        private boolean showAnimationDialog(Activity activity, CustomPreference preference, Preference p) {
            List<String> items = new ArrayList<>();
            List<android.graphics.Bitmap> icons = new ArrayList<>();
            items.add(getString(R.string.none));
            items.add(getString(R.string.zoom_in));
            items.add(getString(R.string.zoom_out));
            items.add(getString(R.string.rotate_up));
            items.add(getString(R.string.rotate_down));
            items.add(getString(R.string.cube_in));
            items.add(getString(R.string.cube_out));
            items.add(getString(R.string.stack));
            items.add(getString(R.string.accordion));
            items.add(getString(R.string.flip));
            items.add(getString(R.string.cylinder_in));
            items.add(getString(R.string.cylinder_out));
            items.add(getString(R.string.carousel));
            items.add(getString(R.string.overview));
            // Adds one copy of the same carousel icon per label, so icons ends with 14 entries
            // matching the 14 items.
            for (String i : items) {
                icons.add(LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_view_carousel_black_24dp)));
            }
            IconListAdapter adapter = new IconListAdapter(getActivity(), items, icons);
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(adapter, (dialog, item) -> applyAnimation(items, preference, activity, dialog, item))
                    .show();
            return true;
        }

        private boolean showColorPicker(Activity activity, Preference preference) {
            int pageIndicators_color;
            // Read through the activity's application context; a result of -1 sends the code into
            // the fallback below.
            pageIndicators_color = LauncherPrefs.getPageIndicatorColor(activity.getApplicationContext());
            // No stored color yet: fall back to a default based on the indicator type
            if (pageIndicators_color == -1) {
                // The type is read through context and compared with the localized dots label, so
                // a saved dots type gets the panel text color; null, line, nothing or any other
                // value gets white.
                if (LauncherPrefs.getPageIndicatorType(context) != null) {
                    if (LauncherPrefs.getPageIndicatorType(context).equals(context.getString(R.string.page_dots))) {
                        pageIndicators_color = ResourceUtils.getColor(
                                context,
                                R.color.quantum_panel_text_color);
                    } else if (LauncherPrefs.getPageIndicatorType(context).equals(context.getString(R.string.page_dots))) {
                        pageIndicators_color = ResourceUtils.getColor(
                                context,
                                android.R.color.white);
                    } else {
                        pageIndicators_color = ResourceUtils.getColor(
                                context,
                                android.R.color.white);
                    }
                } else {
                    pageIndicators_color = ResourceUtils.getColor(
                            context,
                            android.R.color.white);
                }
            }
            // The picker opens on either the stored color or the fallback, with an alpha slider so
            // the chosen value can carry transparency; dialog id 400 is passed back to the
            // listener along with the chosen color.
            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(pageIndicators_color)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(400)
                    .setShowAlphaSlider(true)
                    .create();
            // Handling of the chosen color is left to ColorPickerListener, built with this
            // fragment's context.
            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "SearchBarSettings");
            return true;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LauncherFlags.needsRefresh = true;
        }

        /**
         * Matches the tapped row by its label text, not its index; the label itself is saved as
         * the type and shown in the summary, so the stored value depends on the display language
         * and is what showColorPicker compares against. A label matching none of the three leaves
         * both the summary and the stored type unchanged.
         */
        private void applyIndicatorType(List items, CustomPreference preference, Activity activity, DialogInterface dialog, int item) {
            if (items.get(item).equals(getString(R.string.page_dots))) {
                preference.setSummary(getString(R.string.type_indicators) + ": " + items.get(item));
                LauncherPrefs.setPageIndicatorType(activity.getApplicationContext(),
                        (String) items.get(item));
            } else if (items.get(item).equals(getString(R.string.page_line))) {
                preference.setSummary(getString(R.string.type_indicators) + ": " + items.get(item));
                LauncherPrefs.setPageIndicatorType(activity.getApplicationContext(),
                        (String) items.get(item));
            } else if (items.get(item).equals(getString(R.string.nothing))) {
                preference.setSummary(getString(R.string.type_indicators) + ": " + items.get(item));
                LauncherPrefs.setPageIndicatorType(activity.getApplicationContext(),
                        (String) items.get(item));
            }
        }

        /**
         * Maps the tapped label back to its fixed storage key by comparing it with each localized
         * string in turn; for example tapping position 5, the cube_in label, stores "cube-in" and
         * sets the summary to the page_animation_summary text plus ": " and that label. If two
         * labels share the same text, the first matching branch wins.
         */
        private void applyAnimation(List items, CustomPreference preference, Activity activity, DialogInterface dialog, int item) {
            if (items.get(item).equals(getString(R.string.none))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "none");
            } else if (items.get(item).equals(getString(R.string.zoom_in))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "zoom-in");
            } else if (items.get(item).equals(getString(R.string.zoom_out))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "zoom-out");
            } else if (items.get(item).equals(getString(R.string.rotate_up))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "rotate-up");
            } else if (items.get(item).equals(getString(R.string.rotate_down))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "rotate-down");
            } else if (items.get(item).equals(getString(R.string.cube_in))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "cube-in");
            } else if (items.get(item).equals(getString(R.string.cube_out))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "cube-out");
            } else if (items.get(item).equals(getString(R.string.stack))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "stack");
            } else if (items.get(item).equals(getString(R.string.accordion))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "accordion");
            } else if (items.get(item).equals(getString(R.string.flip))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "flip");
            } else if (items.get(item).equals(getString(R.string.cylinder_in))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "cylinder-in");
            } else if (items.get(item).equals(getString(R.string.cylinder_out))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "cylinder-out");
            } else if (items.get(item).equals(getString(R.string.carousel))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "carousel");
            } else if (items.get(item).equals(getString(R.string.overview))) {
                preference.setSummary(getString(R.string.page_animation_summary) + ": " + items.get(item));
                LauncherPrefs.setPageAnimation(activity.getApplicationContext(),
                        "overview");
            }
        }
    }
}
