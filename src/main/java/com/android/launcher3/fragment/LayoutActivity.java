/*
 * Builds the launcher's layout settings screen. The activity only sets up its toolbar and puts a
 * preference fragment into its content view, and the fragment does the real work in onCreate.
 * There it loads the preference XML into a named shared-preferences file. It removes each switch
 * whose boolean resource is true, gives the rest a default of true, and attaches listeners that
 * open pickers or change other items' enabled state. The dynamic-color, font and app-animation
 * pickers each build matching lists, show them in an AlertDialog, and on a tap store the chosen
 * title and show it in the summary. A RotationObserver keeps the rotation switch in step with the
 * system auto-rotate setting; it is registered in onCreate and unregistered in onDestroy.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;

import com.android.launcher3.Launcher;
import com.android.launcher3.Workspace;
import com.android.launcher3.activity.ActivityText;
import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SeekbarPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ColorPickerListener;
import unnamed.AppPreferences;
import unnamed.DynamicColorHelper;
import unnamed.FontListAdapter;
import unnamed.IconListAdapter;
import unnamed.LauncherFlags;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

/**
 * Hosting activity for the layout settings. All settings logic lives in the nested fragment, and
 * both transition overrides here turn off screen-change animations.
 */
public class LayoutActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);

        // replace rather than add: when the activity is recreated, the fragment manager restores
        // the old fragment and this onCreate runs again, so replace swaps it out instead of
        // stacking a second copy.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new LayoutPreferenceFragment())
                .commit();
    }


    /*
     * make home-button go back
     *
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item is handled: the activity finishes, and
        // overridePendingTransition(0, 0) drops the exit animation. Control still falls through to
        // super, and its result is returned even for home.
        if (item.getItemId() == android.R.id.home) {
            finish();

            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Zero for both animation resources suppresses the transition whenever this activity
        // leaves the foreground, including when ActivityText opens over it.
        overridePendingTransition(0, 0);
    }

    /**
     * Holds every layout setting. All wiring happens once in onCreate, and the private helpers run
     * later from click and dialog callbacks, reading flags through the context field chosen there.
     */
    public static class LayoutPreferenceFragment extends PreferenceFragment {
        /**
         * Non-null only while an observer is registered with the content resolver; onDestroy
         * checks this to decide whether there is anything to unregister.
         */
        private RotationObserver rotationObserver;
        /**
         * Dialog theme wrapper around the host activity, with its style chosen by API level in
         * onCreate.
         */
        private ContextThemeWrapper themeWrapper;
        /**
         * Context passed to AppPreferences and helpers by the handlers below. Which object it is
         * depends on the API level, so the handlers need onCreate to have run first.
         */
        private Context context;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Must come before addPreferencesFromResource, so that the inflated preferences bind
            // to this named file rather than the default shared preferences.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");

            addPreferencesFromResource(R.xml.layout_preferences);

            final SwitchCustomPreference rotationPreference = (SwitchCustomPreference) findPreference("pref_allowRotation");
            // When allow_rotation is true, the switch is taken off the screen and no observer is
            // registered. Otherwise the switch is tied to the system auto-rotate setting.
            if (getResources().getBoolean(R.bool.allow_rotation)) {
                getPreferenceScreen().removePreference(rotationPreference);
            } else {
                final ContentResolver resolver = getActivity().getContentResolver();
                // The observer keeps this resolver so it can re-read the system setting on every
                // change.
                rotationObserver = new RotationObserver(rotationPreference, resolver);
                // notifyForDescendants is false, so only changes to the ACCELEROMETER_ROTATION URI
                // itself are reported.
                resolver.registerContentObserver(Settings.System.getUriFor
                        (Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
                // Called by hand once so the switch's enabled state and summary match the current
                // system value right away; otherwise the observer fires only on later changes.
                rotationObserver.onChange(true);
                // Unlike the other switches, which get a fixed true, this default comes from the
                // stored rotation flag.
                rotationPreference.setDefaultValue(AppPreferences.isRotationAllowed(getActivity()));
            }

            // Captured once and reused by the click lambdas below, which run long after onCreate
            // returns.
            final Activity activity = getActivity();
            // API 22 and API 23 get the AlertDialogCustomAPI23 style; every other level gets
            // AlertDialogCustom.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                themeWrapper = new ContextThemeWrapper(activity, R.style.AlertDialogCustomAPI23);
            } else {
                themeWrapper = new ContextThemeWrapper(activity, R.style.AlertDialogCustom);
            }

            // Fragment.getContext exists only from API 23, so it is used only there and above. API
            // 22 takes the preference screen's context, and older levels use the application
            // context. Example: on API 21, context is the application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else {
                context = activity.getApplicationContext();
            }

            // The mode passed to AppCompatDelegate follows the stored night-mode flag and is set again
            // each time this screen is created.
            if (AppPreferences.isNightModeEnabled(context)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            SwitchCustomPreference nightModePreference = (SwitchCustomPreference) findPreference("pref_allowNightMode");
            // Same pattern as most switches below: a true boolean resource removes the item from
            // the screen, and a false one keeps it with a default of true.
            if (getResources().getBoolean(R.bool.allow_night_mode)) {
                getPreferenceScreen().removePreference(nightModePreference);
            } else {
                nightModePreference.setDefaultValue(true);
            }
            // The listener is attached even when the switch was removed, since the object still
            // exists. A tap raises LauncherFlags.settingsChanged and returns false, so this
            // listener does not report the click as consumed.
            nightModePreference.setOnPreferenceClickListener(preference -> {
                LauncherFlags.settingsChanged = true;

                return false;
            });

            // ColorPicker for Workspace-text color
            final CustomPreference workspaceTextColor = (CustomPreference)
                    findPreference("pref_workspaceTextColor");
            // A tap opens the color picker; the chosen color is handled by ColorPickerListener,
            // not by this fragment.
            workspaceTextColor.setOnPreferenceClickListener(preference ->
                    showColorPicker(activity, preference));

            //Allow immersive mode
            final SwitchCustomPreference allowImmersiveMode = (SwitchCustomPreference)
                    findPreference("pref_allowImmersiveMode");
            if (getResources().getBoolean(R.bool.allow_immersive_mode)) {
                getPreferenceScreen().removePreference(allowImmersiveMode);
            } else {
                allowImmersiveMode.setDefaultValue(true);
            }

            //Disable statusbar
            final SwitchCustomPreference disableStatusbar = (SwitchCustomPreference)
                    findPreference("pref_disableStatusBar");
            if (getResources().getBoolean(R.bool.disable_status_bar)) {
                getPreferenceScreen().removePreference(disableStatusbar);
            } else {
                disableStatusbar.setDefaultValue(true);
            }
            // Each tap on the immersive-mode switch re-evaluates whether the status-bar switch may
            // be used; see updateSwitchEnabled.
            allowImmersiveMode.setOnPreferenceClickListener(preference -> {
                return updateSwitchEnabled(disableStatusbar, preference);
            });

            // Textsize of items
            final CustomPreference workspaceTextSize = (CustomPreference)
                    findPreference("pref_workspaceTextSize");
            // Opens ActivityText for the workspace text; the returned true marks the click as
            // handled.
            workspaceTextSize.setOnPreferenceClickListener(preference ->
                    openTextActivity(preference));

            // Text on Homescreen
            final SwitchCustomPreference textLabelHome = (SwitchCustomPreference)
                    findPreference("pref_allowTextLabelHome");
            if (getResources().getBoolean(R.bool.allow_text_label_home)) {
                getPreferenceScreen().removePreference(textLabelHome);
            } else {
                textLabelHome.setDefaultValue(true);
            }

            // Typeface | Fontstyles of views
            final CustomPreference appTypeface = (CustomPreference)
                    findPreference("pref_appTypeface");
            // The font list writes its choice back into this same preference's summary.
            appTypeface.setOnPreferenceClickListener(preference ->
                    showFontDialog(appTypeface, activity, preference));

            // DynamicColor
            final CustomPreference dynamicColor = (CustomPreference)
                    findPreference("pref_dynamicColorPRO");
            // The entry stays on the screen either way. On unsupported devices it is only
            // disabled, and a disabled preference does not deliver clicks to its listener.
            if (Workspace.isDynamicColorSupported(context)) {
                dynamicColor.setEnabled(true);
            } else {
                dynamicColor.setEnabled(false);
            }
            dynamicColor.setOnPreferenceClickListener(preference ->
                    showDynamicColorDialog(activity, dynamicColor, preference));

            // Classic topshadow
            final SwitchCustomPreference allowTopShadow = (SwitchCustomPreference)
                    findPreference("pref_allowTopShadow");
            if (getResources().getBoolean(R.bool.allow_top_shadow)) {
                getPreferenceScreen().removePreference(allowTopShadow);
            } else {
                allowTopShadow.setDefaultValue(true);
            }

            // allow full with widgets
            final SwitchCustomPreference allowFullWidthWidget = (SwitchCustomPreference)
                    findPreference("pref_allowFullWidthWidget");
            if (getResources().getBoolean(R.bool.allow_full_width_widget)) {
                getPreferenceScreen().removePreference(allowFullWidthWidget);
            } else {
                allowFullWidthWidget.setDefaultValue(true);
            }

            //blur radius
            final SeekbarPreference blurRadius = (SeekbarPreference)
                    findPreference("pref_blurRadius");
            // Runs on every change of the seekbar value and asks the running Launcher to redo its
            // blur. newValue is not passed on, and the Launcher returned by getInstance is used
            // without a null check, so this needs a live Launcher instance.
            blurRadius.setOnPreferenceChangeListener((preference, newValue) -> {
                Launcher.getLauncher(Launcher.getInstance().getContext()).updateBlur();
                // By the change-listener contract, true lets the preference store newValue.
                return true;
            });

            // allow blur of drawer and folder
            final SwitchCustomPreference allowBlur = (SwitchCustomPreference)
                    findPreference("pref_blurDrawer");
            if (getResources().getBoolean(R.bool.allow_blur)) {
                getPreferenceScreen().removePreference(allowBlur);
            } else {
                allowBlur.setDefaultValue(true);
            }
            // As with night mode, a tap only raises LauncherFlags.settingsChanged; this listener
            // does not change the blur value.
            allowBlur.setOnPreferenceClickListener(preference -> {
                LauncherFlags.settingsChanged = true;

                return false;
            });

            // AppAnimation allow
            final SwitchCustomPreference allowAppAnimation = (SwitchCustomPreference)
                    findPreference("pref_allowAppAnimation");
            // The app-animation picker's enabled state follows the stored app-animation flag, both
            // here at creation and after each tap on allowAppAnimation.
            final CustomPreference appAnimation = (CustomPreference)
                    findPreference("pref_appAnimation");
            if (getResources().getBoolean(R.bool.allow_app_animation)) {
                getPreferenceScreen().removePreference(allowAppAnimation);
            } else {
                allowAppAnimation.setDefaultValue(true);
            }
            allowAppAnimation.setOnPreferenceClickListener(preference ->
                    updateAnimationEnabled(appAnimation, preference));
            // Initial state: the picker can be used only while the stored flag is on;
            // updateAnimationEnabled keeps this in step on later taps.
            if (!AppPreferences.isAppAnimationEnabled(context)) {
                appAnimation.setEnabled(false);
            } else {
                appAnimation.setEnabled(true);
            }

            // AppAnimation
            if (AppPreferences.getAppAnimation(context) != null) {
                // Runs only when an animation has been saved; otherwise the summary from the XML
                // stays. The stored value is read twice, once for the check and once for the text.
                appAnimation.setSummary(getString(R.string.app_animation_summary) + ": "
                        + AppPreferences.getAppAnimation(context));
            }
            // A pick updates both this summary and the stored animation; see setAnimation.
            appAnimation.setOnPreferenceClickListener(preference ->
                    showAnimationDialog(activity, appAnimation, preference));


            // allow wallpaper scrolling
            final SwitchCustomPreference allowWallpaperScrolling = (SwitchCustomPreference)
                    findPreference("pref_allowWallpaperScrolling");
            if (getResources().getBoolean(R.bool.allow_wallpaper_scrolling)) {
                getPreferenceScreen().removePreference(allowWallpaperScrolling);
            } else {
                allowWallpaperScrolling.setDefaultValue(true);
            }

            // allow lock of homescreen
            final SwitchCustomPreference allowLockHomescreen = (SwitchCustomPreference)
                    findPreference("pref_allowLockHomescreen");
            if (getResources().getBoolean(R.bool.allow_lock_homescreen)) {
                getPreferenceScreen().removePreference(allowLockHomescreen);
            } else {
                allowLockHomescreen.setDefaultValue(true);
            }

            // allow override of device shutdown dialog
            final SwitchCustomPreference allowOverrideShutdown = (SwitchCustomPreference)
                    findPreference("pref_allowOverrideShutdown");
            if (getResources().getBoolean(R.bool.allow_override_shutdown)) {
                getPreferenceScreen().removePreference(allowOverrideShutdown);
            } else {
                allowOverrideShutdown.setDefaultValue(true);
            }

            // allow text with 2 lines
            final SwitchCustomPreference allowTextTwoLines = (SwitchCustomPreference)
                    findPreference("pref_allowTextTwoLines");
            if (getResources().getBoolean(R.bool.allow_text_two_lines)) {
                getPreferenceScreen().removePreference(allowTextTwoLines);
            } else {
                allowTextTwoLines.setDefaultValue(true);
            }
        }

        /**
         * Builds seven rows as two lists kept index-aligned for IconListAdapter. Index 0 is the
         * "nothing" row with a clear icon, and indexes 1 to 6 each use the color-lens icon tinted
         * with one DynamicColorHelper swatch. The dialog passes the tapped index to
         * setDynamicColor, and the method returns true to mark the click handled.
         */
        private boolean showDynamicColorDialog(final Activity activity,
                                               final CustomPreference custompref,
                                               Preference preference) {
            final List<String> dynamicColorTitle = new ArrayList<>();
            final List<Bitmap> dynamicColorBitmap = new ArrayList<>();
            // One helper supplies all six tint colors. It is built from the context field, so it
            // relies on onCreate having set that field.
            DynamicColorHelper dynamicColorHelper = new DynamicColorHelper(context);

            // Every title add is paired with a bitmap add, so index i in both lists describes the
            // same row.
            dynamicColorTitle.add(getString(R.string.nothing));
            dynamicColorBitmap.add(UiUtils.drawableToBitmap(ResourceUtils.
                    getDrawable(activity.getApplicationContext(), R.drawable.ic_clear_black_24dp)));

            dynamicColorTitle.add(getString(R.string.dynamic_vibrant));
            dynamicColorBitmap.add(UiUtils.tintBitmap(UiUtils.drawableToBitmap(ResourceUtils.
                    getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp)),
                    dynamicColorHelper.getColor(DynamicColorHelper.VIBRANT)));

            dynamicColorTitle.add(getString(R.string.dynamic_light_vibrant));
            dynamicColorBitmap.add(UiUtils.tintBitmap(UiUtils.drawableToBitmap(ResourceUtils.
                            getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp)),
                    dynamicColorHelper.getColor(DynamicColorHelper.LIGHT_VIBRANT)));

            dynamicColorTitle.add(getString(R.string.dynamic_dark_vibrant));
            dynamicColorBitmap.add(UiUtils.tintBitmap(UiUtils.drawableToBitmap(ResourceUtils.
                            getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp)),
                    dynamicColorHelper.getColor(DynamicColorHelper.DARK_VIBRANT)));

            dynamicColorTitle.add(getString(R.string.dynamic_muted));
            dynamicColorBitmap.add(UiUtils.tintBitmap(UiUtils.drawableToBitmap(ResourceUtils.
                            getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp)),
                    dynamicColorHelper.getColor(DynamicColorHelper.MUTED)));

            dynamicColorTitle.add(getString(R.string.dynamic_muted_light));
            dynamicColorBitmap.add(UiUtils.tintBitmap(UiUtils.drawableToBitmap(ResourceUtils.
                            getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp)),
                    dynamicColorHelper.getColor(DynamicColorHelper.MUTED_LIGHT)));

            dynamicColorTitle.add(getString(R.string.dynamic_muted_dark));
            dynamicColorBitmap.add(UiUtils.tintBitmap(UiUtils.drawableToBitmap(ResourceUtils.
                            getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp)),
                    dynamicColorHelper.getColor(DynamicColorHelper.MUTED_DARK)));

            final IconListAdapter dynamicColorAdapter = new IconListAdapter(getActivity(),
                    dynamicColorTitle, dynamicColorBitmap);

            // setAdapter dismisses the dialog on a tap and hands the row index to the lambda.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(dynamicColorAdapter, (dialog, which) -> setDynamicColor
                            (dynamicColorTitle, custompref, activity, dialog, which)).show();

            return true;
        }

        /**
         * Maps the tapped index back to its title and compares it with each resource string in
         * turn. Every match writes type_indicators plus the title as the summary, and every match
         * except "nothing" stores the title itself. Example: which = 2 gives the light-vibrant
         * title, which is then saved as the dynamic color. If two resource strings resolved to the
         * same text, the earlier branch would win.
         */
        private void setDynamicColor(final List<String> dynamicColorTitle,
                                     final CustomPreference custompref,
                                     final Activity activity, DialogInterface dialog, int which) {
            if (dynamicColorTitle.get(which).equals(getString(R.string.dynamic_vibrant))) {
                custompref.setSummary(getString(R.string.type_indicators) + ": "
                        + dynamicColorTitle.get(which));
                AppPreferences.setDynamicColor(activity.getApplicationContext(),
                        dynamicColorTitle.get(which));
            } else if (dynamicColorTitle.get(which).equals(getString(R.string.dynamic_light_vibrant))) {
                custompref.setSummary(getString(R.string.type_indicators) + ": "
                        + dynamicColorTitle.get(which));
                AppPreferences.setDynamicColor(activity.getApplicationContext(),
                        dynamicColorTitle.get(which));
            } else if (dynamicColorTitle.get(which).equals(getString(R.string.dynamic_dark_vibrant))) {
                custompref.setSummary(getString(R.string.type_indicators) + ": "
                        + dynamicColorTitle.get(which));
                AppPreferences.setDynamicColor(activity.getApplicationContext(),
                        dynamicColorTitle.get(which));
            } else if (dynamicColorTitle.get(which).equals(getString(R.string.dynamic_muted))) {
                custompref.setSummary(getString(R.string.type_indicators) + ": "
                        + dynamicColorTitle.get(which));
                AppPreferences.setDynamicColor(activity.getApplicationContext(),
                        dynamicColorTitle.get(which));
            } else if (dynamicColorTitle.get(which).equals(getString(R.string.dynamic_muted_dark))) {
                custompref.setSummary(getString(R.string.type_indicators) + ": "
                        + dynamicColorTitle.get(which));
                AppPreferences.setDynamicColor(activity.getApplicationContext(),
                        dynamicColorTitle.get(which));
            } else if (dynamicColorTitle.get(which).equals(getString(R.string.dynamic_muted_light))) {
                custompref.setSummary(getString(R.string.type_indicators) + ": "
                        + dynamicColorTitle.get(which));
                AppPreferences.setDynamicColor(activity.getApplicationContext(),
                        dynamicColorTitle.get(which));
            } else if (dynamicColorTitle.get(which).equals(getString(R.string.nothing))) {
                custompref.setSummary(getString(R.string.type_indicators) + ": "
                        + dynamicColorTitle.get(which));
                // For the "nothing" row, null is stored instead of the title, so a later read
                // finds no dynamic color set.
                AppPreferences.setDynamicColor(activity.getApplicationContext(), null);
            }
        }

        /**
         * Seeds the picker with the saved workspace text color, using Color.WHITE when the saved
         * value is -1. Dialog id 500 and the tag "LayoutSettings" label this picker, and the
         * method returns true so the click counts as handled.
         */
        private boolean showColorPicker(Activity activity, Preference preference) {
            int color = AppPreferences.getWorkspaceTextColor(activity.getApplicationContext());

            if (color == -1) {
                color = Color.WHITE;
            }

            final ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                    .setColor(color)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(500)
                    .setShowAlphaSlider(true)
                    .create();
            // The listener is set after create() and before show(), so it is in place when the
            // dialog first appears. It is built on the context field.
            colorPicker.setColorPickerDialogListener(new ColorPickerListener(context));
            colorPicker.show(getFragmentManager(), "LayoutSettings");

            return true;
        }

        /**
         * Launches ActivityText for the workspace text with isDrawerText set to false.
         * FLAG_ACTIVITY_NO_ANIMATION suppresses the launch transition, in line with the
         * animation-free transitions of the host activity, and the method returns true to mark the
         * click handled.
         */
        private boolean openTextActivity(Preference preference) {
            final Intent colorTextActivity = new Intent(getActivity(), ActivityText.class);
            colorTextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            colorTextActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            colorTextActivity.putExtra("isDrawerText", false);

            startActivity(colorTextActivity);

            return true;
        }

        /**
         * Offers thirteen fonts. fontTitle and fontTextview hold the same strings in the same
         * order, and both go to FontListAdapter. A tap passes the row index to setFont.
         */
        private boolean showFontDialog(final CustomPreference custompref,
                                       final Activity activity, Preference preference) {
            final List<String> fontTitle = new ArrayList<>();
            final List<String> fontTextview = new ArrayList<>();

            fontTitle.add(getString(R.string.font_default));
            fontTextview.add(getString(R.string.font_default));

            fontTitle.add(getString(R.string.font_default_bold));
            fontTextview.add(getString(R.string.font_default_bold));

            fontTitle.add(getString(R.string.font_serif));
            fontTextview.add(getString(R.string.font_serif));

            fontTitle.add(getString(R.string.font_sans_serif));
            fontTextview.add(getString(R.string.font_sans_serif));

            fontTitle.add(getString(R.string.font_sans_serif_italic));
            fontTextview.add(getString(R.string.font_sans_serif_italic));

            fontTitle.add(getString(R.string.font_monospace));
            fontTextview.add(getString(R.string.font_monospace));

            fontTitle.add(getString(R.string.font_condensed));
            fontTextview.add(getString(R.string.font_condensed));

            fontTitle.add(getString(R.string.font_condensed_bold));
            fontTextview.add(getString(R.string.font_condensed_bold));

            fontTitle.add(getString(R.string.font_condensed_italic));
            fontTextview.add(getString(R.string.font_condensed_italic));

            fontTitle.add(getString(R.string.font_cursive));
            fontTextview.add(getString(R.string.font_cursive));

            fontTitle.add(getString(R.string.font_cursive_bold));
            fontTextview.add(getString(R.string.font_cursive_bold));

            fontTitle.add(getString(R.string.font_sans_serif_smallcaps));
            fontTextview.add(getString(R.string.font_sans_serif_smallcaps));

            fontTitle.add(getString(R.string.product_sans));
            fontTextview.add(getString(R.string.product_sans));

            final FontListAdapter fontAdapter = new FontListAdapter(getActivity(),
                    fontTitle, fontTextview);

            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_font))
                    .setAdapter(fontAdapter, (dialog, which) -> setFont
                            (fontTitle, custompref, activity, dialog, which)).show();

            return true;
        }

        /**
         * Looks up the tapped row's title and checks it against each font string; each of the
         * thirteen listed rows matches exactly one branch. A match writes app_typeface_summary
         * plus the title as the summary and stores the resource string, which equals the title.
         * Branch order differs from list order, which matters only if two font strings resolve to
         * the same text. Example: which = 5 is monospace (default, default bold, serif, sans
         * serif, sans serif italic, monospace), so monospace is stored.
         */
        private void setFont(final List<String> fontTitle, final CustomPreference custompref,
                             final Activity activity, DialogInterface dialog, int which) {
            if (fontTitle.get(which).equals(getString(R.string.font_default))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_default));
            } else if (fontTitle.get(which).equals(getString(R.string.font_default_bold))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_default_bold));
            } else if (fontTitle.get(which).equals(getString(R.string.font_serif))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_serif));
            } else if (fontTitle.get(which).equals(getString(R.string.font_sans_serif))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_sans_serif));
            } else if (fontTitle.get(which).equals(getString(R.string.font_monospace))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_monospace));
            } else if (fontTitle.get(which).equals(getString(R.string.font_condensed))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_condensed));
            } else if (fontTitle.get(which).equals(getString(R.string.font_condensed_italic))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_condensed_italic));
            } else if (fontTitle.get(which).equals(getString(R.string.font_condensed_bold))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_condensed_bold));
            } else if (fontTitle.get(which).equals(getString(R.string.font_sans_serif_italic))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_sans_serif_italic));
            } else if (fontTitle.get(which).equals(getString(R.string.font_cursive))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_cursive));
            } else if (fontTitle.get(which).equals(getString(R.string.font_cursive_bold))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_cursive_bold));
            } else if (fontTitle.get(which).equals(getString(R.string.font_sans_serif_smallcaps))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.font_sans_serif_smallcaps));
            } else if (fontTitle.get(which).equals(getString(R.string.product_sans))) {
                custompref.setSummary(getString(R.string.app_typeface_summary)
                        + ": " + fontTitle.get(which));
                AppPreferences.setAppTypeface(activity.getApplicationContext(),
                        getString(R.string.product_sans));
            }
        }

        /**
         * Reads the app-animation flag through AppPreferences when the click arrives, rather than
         * the switch's checked state, and copies it onto the picker's enabled state; returns true.
         */
        private boolean updateAnimationEnabled(CustomPreference appAnimation, Preference preference) {
            if (AppPreferences.isAppAnimationEnabled(context)) {
                appAnimation.setEnabled(true);
            } else {
                appAnimation.setEnabled(false);
            }
            return true;
        }

        /**
         * Six animation rows, each paired with the same transform icon, so the title and bitmap
         * lists stay the same length for IconListAdapter. A row tap goes to setAnimation with its
         * index.
         */
        private boolean showAnimationDialog(final Activity activity,
                                            final CustomPreference custompref,
                                            Preference preference) {
            final List<String> animationTitle = new ArrayList<>();
            final List<Bitmap> animationBitmap = new ArrayList<>();

            animationTitle.add(getString(R.string.anim_default));
            animationTitle.add(getString(R.string.anim_fade));
            animationTitle.add(getString(R.string.anim_slide_left));
            animationTitle.add(getString(R.string.anim_slide_right));
            animationTitle.add(getString(R.string.anim_top));
            animationTitle.add(getString(R.string.anim_down));

            // Adds one icon per title, each drawn anew from the drawable: six titles yield six
            // bitmaps.
            for (String title: animationTitle) {
                animationBitmap.add(UiUtils.drawableToBitmap(ResourceUtils.
                        getDrawable(activity.getApplicationContext(), R.drawable.ic_transform_black_24dp)));
            }

            final IconListAdapter animationAdapter = new IconListAdapter(getActivity(),
                    animationTitle, animationBitmap);

            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(animationAdapter, (dialog, which) -> setAnimation
                            (animationTitle, custompref, activity, dialog, which)).show();

            return true;
        }

        /**
         * Same lookup as setFont: the row's title is matched against each animation string, and
         * the matching branch sets the summary and stores that string. Example: which = 1 is fade,
         * from the list order default, fade, slide left, slide right, top, down.
         */
        private void setAnimation(final List<String> animationTitle,
                                  final CustomPreference custompref,
                                  final Activity activity, DialogInterface dialog, int which) {
            if (animationTitle.get(which).equals(getString(R.string.anim_default))) {
                custompref.setSummary(getString(R.string.app_animation_summary)
                        + ": " + animationTitle.get(which));
                AppPreferences.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_default));
            } else if (animationTitle.get(which).equals(getString(R.string.anim_slide_left))) {
                custompref.setSummary(getString(R.string.app_animation_summary)
                        + ": " + animationTitle.get(which));
                AppPreferences.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_slide_left));
            } else if (animationTitle.get(which).equals(getString(R.string.anim_fade))) {
                custompref.setSummary(getString(R.string.app_animation_summary)
                        + ": " + animationTitle.get(which));
                AppPreferences.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_fade));
            } else if (animationTitle.get(which).equals(getString(R.string.anim_top))) {
                custompref.setSummary(getString(R.string.app_animation_summary)
                        + ": " + animationTitle.get(which));
                AppPreferences.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_top));
            } else if (animationTitle.get(which).equals(getString(R.string.anim_down))) {
                custompref.setSummary(getString(R.string.app_animation_summary)
                        + ": " + animationTitle.get(which));
                AppPreferences.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_down));
            } else if (animationTitle.get(which).equals(getString(R.string.anim_slide_right))) {
                custompref.setSummary(getString(R.string.app_animation_summary)
                        + ": " + animationTitle.get(which));
                AppPreferences.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_slide_right));
            }
        }

        /**
         * Runs on each tap of the immersive switch. While the stored immersive flag is on, the
         * status-bar switch is disabled; while it is off, that switch is enabled again. Returns
         * true to mark the click handled.
         */
        private boolean updateSwitchEnabled(final SwitchCustomPreference disableStatusbar,
                                            Preference switchPreference) {
            if (AppPreferences.isImmersiveModeEnabled(context)) {
                disableStatusbar.setEnabled(false);
            } else {
                disableStatusbar.setEnabled(true);
            }

            return true;
        }

        /**
         * Unregisters before super.onDestroy, while getActivity still returns the host. Nulling
         * the field records that nothing is registered any more.
         */
        @Override
        public void onDestroy() {
            if (rotationObserver != null) {
                final ContentResolver resolver = getActivity().getContentResolver();
                resolver.unregisterContentObserver(rotationObserver);
                rotationObserver = null;
            }

            super.onDestroy();
        }

        /**
         * Keeps one preference in step with the system auto-rotate flag. When rotation is on, the
         * preference is enabled with the normal description; when it is off, it is disabled with
         * the blocked description.
         */
        static class RotationObserver extends ContentObserver {
            private final ContentResolver contentResolver;
            private final Preference preference;

            public RotationObserver(Preference preference, ContentResolver resolver) {
                // new Handler() binds to the looper of the thread that constructs it, here the
                // main thread in onCreate, so onChange runs on that thread and may update the
                // preference.
                super(new Handler());
                this.preference = preference;
                contentResolver = resolver;
            }

            @Override
            public void onChange(boolean selfChange) {
                // A missing setting counts as 1, so the preference is enabled by default. Example:
                // a stored ACCELEROMETER_ROTATION of 0 gives enabled false and the blocked
                // summary.
                final boolean enabled = Settings.System.getInt(contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION, 1) == 1;

                preference.setEnabled(enabled);
                // This setSummary overload takes a string resource id and resolves it to text.
                preference.setSummary(enabled ? R.string.allow_rotation_desc :
                        R.string.allow_rotation_blocked_desc);
            }
        }
    }
}
