/*
 * Builds the launcher's layout settings screen. The activity hosts one preference fragment, and
 * that fragment's onCreate binds each entry of the layout preference XML to a listener that writes
 * through LauncherPrefs, opens a picker, or starts another screen. Every switch is taken off the
 * screen when its matching bool resource is true. Some entries are enabled or disabled from device
 * state (auto-rotate, low RAM, dynamic colour support) or from the pro flag. The three list
 * dialogs build parallel lists of labels and icons or descriptions, and their selection handlers
 * map the tapped index back to a label and store that label, or null for the empty dynamic colour
 * choice. A content observer keeps the rotation switch tied to the system auto-rotate setting from
 * onCreate until onDestroy.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.SeekbarPreference;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ColorPickerListener;
import unnamed.DynamicColorHelper;
import unnamed.FontListAdapter;
import unnamed.IconListAdapter;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;
import unnamed.ResourceUtils;

/**
 * Shows LayoutSettingsFragment as its whole content view and turns off the window transition
 * whenever the screen is left.
 */
public class LayoutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherUtils.setupActionBar(this, getSupportActionBar());
        // The fragment replaces whatever already sits in android.R.id.content. When the activity
        // is recreated, this means one settings fragment is shown instead of a restored one with a
        // new one stacked on top.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new LayoutSettingsFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with no exit animation. The call still falls through to
        // the superclass for every item, and the superclass result is returned.
        if(item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the pending transition here also removes the animation when the screen is left
        // some other way than the up arrow.
        overridePendingTransition(0, 0);
    }

    /**
     * Loads the layout preferences into a named shared preferences file and wires every entry. All
     * of the setup happens in onCreate; onDestroy only undoes the content observer registration.
     */
    public static class LayoutSettingsFragment extends PreferenceFragment {

        /**
         * Holds a value only while the auto-rotate observer is registered. It stays null when the
         * rotation switch is removed, which lets onDestroy skip unregistering.
         */
        private AccelerometerRotationObserver rotationObserver;

        /**
         * Context passed to LauncherPrefs, DynamicColorHelper, ColorPickerListener and the
         * ActivityManager lookup. It is chosen by API level in onCreate, before any of those
         * calls.
         */
        private Context dialogContext;
        /**
         * Themed wrapper over the host activity, using a separate alert dialog style on API 22 and
         * 23.
         */
        private ContextThemeWrapper themeWrapper;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The file name must be set before addPreferencesFromResource, so that the inflated
            // preferences read and write this file rather than the default shared preferences.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            // Every findPreference call below looks up a key from this XML. Each cast assumes the
            // key exists there with the matching preference class.
            addPreferencesFromResource(R.xml.layout_preferences);

            SwitchCustomPreference pref_allowRotation = (SwitchCustomPreference) findPreference("pref_allowRotation");
            // When the allow_rotation resource is true, the switch is hidden and no observer is
            // registered. Otherwise the switch follows the system auto-rotate setting for the
            // fragment's lifetime.
            if (getResources().getBoolean(R.bool.allow_rotation)) {
                // remove setting
                getPreferenceScreen().removePreference(pref_allowRotation);
            } else {
                ContentResolver resolver = getActivity().getContentResolver();
                // The observer keeps its own references to the switch and the resolver, so
                // onChange can read the setting and update the switch without going through the
                // fragment.
                rotationObserver = new AccelerometerRotationObserver(pref_allowRotation, resolver);
                // notifyForDescendants is false, so only changes to the exact
                // ACCELEROMETER_ROTATION URI reach onChange.
                resolver.registerContentObserver(Settings.System.getUriFor(
                        Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
                // Called once by hand so the switch shows the current auto-rotate state before any
                // change is reported.
                rotationObserver.onChange(true);
                pref_allowRotation.setDefaultValue(LauncherPrefs.isRotationAllowed(getActivity()));
            }

            Activity activity = getActivity();

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                themeWrapper = new ContextThemeWrapper(activity, R.style.AlertDialogCustomAPI23);
            } else {
                themeWrapper = new ContextThemeWrapper(activity, R.style.AlertDialogCustom);
            }
            // Every later call that takes dialogContext, including applyNightMode, dynamic colour,
            // isPro and the ActivityManager lookup, depends on this assignment, so it must stay
            // ahead of them. Fragment.getContext is used only on API 23 and up; older levels fall
            // back to the preference screen, the activity, or the application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) dialogContext = getContext();
            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) dialogContext = getPreferenceScreen().getContext();
            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) dialogContext = getActivity();
            else dialogContext = getActivity().getApplicationContext();

            // Runs right after dialogContext is assigned. The AppCompat default night mode
            // therefore matches the stored flag before any dialog on this screen is built, since
            // all dialogs here are built later, on click.
            applyNightMode();

            SwitchCustomPreference pref_allowNightMode = (SwitchCustomPreference) findPreference("pref_allowNightMode");
            // The same pattern repeats for every switch below: a true bool resource removes the
            // switch from the screen, otherwise its default value is set to true. Listeners
            // attached afterwards are still set on the removed objects. Later code such as the
            // immersive listener also keeps using them.
            if (getResources().getBoolean(R.bool.allow_night_mode)) {
                getPreferenceScreen().removePreference(pref_allowNightMode);
            } else {
                pref_allowNightMode.setDefaultValue(true);
            }
            pref_allowNightMode.setOnPreferenceClickListener(p -> onNightModeToggled(activity, p));

            CustomPreference pref_workspaceTextColor = (CustomPreference) findPreference("pref_workspaceTextColor");
            pref_workspaceTextColor.setOnPreferenceClickListener(p -> showColorPicker(activity, p));

            SwitchCustomPreference allowImmersiveMode = (SwitchCustomPreference) findPreference("pref_allowImmersiveMode");
            if (getResources().getBoolean(R.bool.allow_immersive_mode)) {
                getPreferenceScreen().removePreference(allowImmersiveMode);
            } else {
                allowImmersiveMode.setDefaultValue(true);
            }

            SwitchCustomPreference pref_disableStatusBar = (SwitchCustomPreference) findPreference("pref_disableStatusBar");
            if (getResources().getBoolean(R.bool.disable_status_bar)) {
                getPreferenceScreen().removePreference(pref_disableStatusBar);
            } else {
                pref_disableStatusBar.setDefaultValue(true);
            }

            // Each tap on the immersive switch re-evaluates the status-bar switch: it is enabled
            // only while LauncherPrefs.isImmersiveModeEnabled returns false. Returning true ends click
            // handling there.
            allowImmersiveMode.setOnPreferenceClickListener(p -> syncSwitchEnabled(pref_disableStatusBar, p));

            CustomPreference pref_workspaceTextSize = (CustomPreference) findPreference("pref_workspaceTextSize");
            pref_workspaceTextSize.setOnPreferenceClickListener(p -> openTextSettings(p));

            SwitchCustomPreference allowTextLabelHome = (SwitchCustomPreference) findPreference("pref_allowTextLabelHome");
            if (getResources().getBoolean(R.bool.allow_text_label_home)) {
                getPreferenceScreen().removePreference(allowTextLabelHome);
            } else {
                allowTextLabelHome.setDefaultValue(true);
            }

            CustomPreference pref_appTypeface = (CustomPreference) findPreference("pref_appTypeface");
            pref_appTypeface.setOnPreferenceClickListener(p -> showFontDialog(pref_appTypeface, activity, p));

            CustomPreference pref_dynamicColor = (CustomPreference) findPreference("pref_dynamicColorPRO");
            // The dynamic colour entry is clickable only when
            // Workspace.isDynamicColorSupported(dialogContext) returns true.
            if (Workspace.isDynamicColorSupported(dialogContext)) {
                pref_dynamicColor.setEnabled(true);
            } else {
                pref_dynamicColor.setEnabled(false);
            }
            pref_dynamicColor.setOnPreferenceClickListener(p -> showDynamicColorDialog(activity, pref_dynamicColor, p));

            SwitchCustomPreference allowTopShadow = (SwitchCustomPreference) findPreference("pref_allowTopShadow");
            if (getResources().getBoolean(R.bool.allow_top_shadow)) {
                getPreferenceScreen().removePreference(allowTopShadow);
            } else {
                allowTopShadow.setDefaultValue(true);
            }

            SeekbarPreference pref_blurRadius = (SeekbarPreference) findPreference("pref_blurRadius");
            // This is a change listener rather than a click listener. It runs each time the seek
            // bar proposes a new value, before that value is persisted.
            pref_blurRadius.setOnPreferenceChangeListener((p, o) -> onBlurRadiusChanged(p, o));

            SwitchCustomPreference pref_blurDrawer = (SwitchCustomPreference) findPreference("pref_blurDrawer");
            if (getResources().getBoolean(R.bool.allow_blur)) {
                getPreferenceScreen().removePreference(pref_blurDrawer);
            } else {
                pref_blurDrawer.setDefaultValue(true);
            }
            // The two blur entries are disabled only when blur is supported and the system reports
            // a low-RAM device. When blur is not supported, both keep whatever enabled state they
            // already had.
            if (LauncherUtils.blurSupported) {
                ActivityManager activityManager = (ActivityManager) dialogContext.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager.isLowRamDevice()) {
                    pref_blurRadius.setEnabled(false);
                    pref_blurDrawer.setEnabled(false);
                }
            }

            SwitchCustomPreference allowAppAnimation = (SwitchCustomPreference) findPreference("pref_allowAppAnimation");
            CustomPreference appAnimation = (CustomPreference) findPreference("pref_appAnimation");
            if (getResources().getBoolean(R.bool.allow_app_animation)) {
                getPreferenceScreen().removePreference(allowAppAnimation);
            } else {
                allowAppAnimation.setDefaultValue(true);
            }
            // Tapping the animation switch re-checks only the pro flag for the animation picker.
            // The switch's own on or off state plays no part in whether the picker is enabled.
            allowAppAnimation.setOnPreferenceClickListener(p -> syncCustomPreferenceEnabled(appAnimation, p));
            // Sets the picker's initial state: enabled only for pro users.
            if (!LauncherPrefs.isPro(dialogContext)) {
                appAnimation.setEnabled(false);
            } else {
                appAnimation.setEnabled(true);
            }
            // With no stored animation, the summary stays as the XML defines it. With one, the
            // summary reads as the summary text, a colon and a space, then the label that
            // onAnimationSelected stored.
            if (LauncherPrefs.getAppAnimation(dialogContext) != null) appAnimation.setSummary(getString(R.string.app_animation_summary) + ": " + LauncherPrefs.getAppAnimation(dialogContext));
            appAnimation.setOnPreferenceClickListener(p -> showAnimationDialog(activity, appAnimation, p));

            SwitchCustomPreference allowWallpaperScrolling = (SwitchCustomPreference) findPreference("pref_allowWallpaperScrolling");
            if (getResources().getBoolean(R.bool.allow_wallpaper_scrolling)) {
                getPreferenceScreen().removePreference(allowWallpaperScrolling);
            } else {
                allowWallpaperScrolling.setDefaultValue(true);
            }

            SwitchCustomPreference allowLockHomescreen = (SwitchCustomPreference) findPreference("pref_allowLockHomescreen");
            if (getResources().getBoolean(R.bool.allow_lock_homescreen)) {
                getPreferenceScreen().removePreference(allowLockHomescreen);
            } else {
                allowLockHomescreen.setDefaultValue(true);
            }

            SwitchCustomPreference allowOverrideShutdown = (SwitchCustomPreference) findPreference("pref_allowOverrideShutdown");
            if (getResources().getBoolean(R.bool.allow_override_shutdown)) {
                getPreferenceScreen().removePreference(allowOverrideShutdown);
            } else {
                allowOverrideShutdown.setDefaultValue(true);
            }

            SwitchCustomPreference pref_allowTextTwoLines = (SwitchCustomPreference) findPreference("pref_allowTextTwoLines");
            if (getResources().getBoolean(R.bool.allow_text_two_lines)) {
                getPreferenceScreen().removePreference(pref_allowTextTwoLines);
            } else {
                pref_allowTextTwoLines.setDefaultValue(true);
            }

        }

        /**
         * The observer is unregistered before super.onDestroy, while getActivity still returns the
         * host. Clearing the field makes a repeated call do nothing.
         */
        @Override
        public void onDestroy() {
            if (rotationObserver != null) {
                getActivity().getContentResolver().unregisterContentObserver(rotationObserver);
                rotationObserver = null;
            }
            super.onDestroy();
        }

        /**
         * Keeps the rotation preference in sync with the system auto-rotate setting.
         */
        static class AccelerometerRotationObserver extends ContentObserver {
            /**
             * The switch whose enabled state and summary mirror the system auto-rotate setting.
             */
            private final Preference preference;
            /**
             * Resolver used to read the setting again on every change.
             */
            private final ContentResolver resolver;

            public AccelerometerRotationObserver(Preference preference, ContentResolver resolver) {
                // The no-argument Handler binds to the looper of the creating thread. Here that is
                // the main thread running onCreate, so change callbacks arrive on the thread that
                // owns the preference views.
                super(new Handler());
                this.preference = preference;
                this.resolver = resolver;
            }

            @Override
            public void onChange(boolean selfChange) {
                // A missing setting reads as 1, so auto-rotate counts as on; any other stored
                // value counts as off. For example, a stored 0 greys out the switch and shows the
                // blocked description, while 1 enables it with the normal description.
                boolean autoEnabled = Settings.System.getInt(resolver,
                        Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
                preference.setEnabled(autoEnabled);
                preference.setSummary(autoEnabled ? R.string.allow_rotation_desc : R.string.allow_rotation_blocked_desc);
            }
        }

        /**
         * Returning true lets the seek bar store newValue; the launcher re-reads it for its blur.
         */
        private boolean onBlurRadiusChanged(Preference preference, Object newValue) {
            // Reaches the running launcher through its static instance, then asks the launcher
            // bound to that instance's context to refresh its blur.
            Launcher launcher = Launcher.getInstance();
            Launcher.getLauncher(launcher.getContext()).updateBlur();
            return true;
        }

        /**
         * Starts ActivityText for the workspace text entry, with isDrawerText set to false.
         * setFlags first replaces any flags on the intent, and addFlags then adds the no-animation
         * flag, so the intent carries both.
         */
        private boolean openTextSettings(Preference preference) {
            Intent intent = new Intent(getActivity(), ActivityText.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("isDrawerText", false);
            startActivity(intent);
            return true;
        }

        /**
         * Re-reads the stored night-mode flag through applyNightMode, then recreates the activity
         * so its views are rebuilt under the AppCompat mode just set. Returning false lets the
         * framework go on with its normal click handling after this listener.
         */
        private boolean onNightModeToggled(Activity activity, Preference preference) {
            applyNightMode();
            activity.recreate();
            return false;
        }

        /**
         * Changes only the enabled state of the status-bar switch. Its stored value is left as it
         * is, whether the switch ends up enabled or disabled.
         */
        private boolean syncSwitchEnabled(SwitchCustomPreference preference, Preference pref) {
            if(LauncherPrefs.isImmersiveModeEnabled(dialogContext)) {
                preference.setEnabled(false);
            } else {
                preference.setEnabled(true);
            }
            return true;
        }

        /**
         * Sets the process-wide AppCompat default night mode from the stored flag, read through
         * dialogContext, which must already be assigned. onNightModeToggled recreates the activity
         * after calling it.
         */
        public void applyNightMode() {
            // 2 = night mode on, 1 = night mode off
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(dialogContext) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        /**
         * Enables the given preference only for pro users. Because it runs on each tap of the app
         * animation switch, the picker follows the pro flag as it stands at tap time.
         */
        private boolean syncCustomPreferenceEnabled(CustomPreference preference, Preference pref) {
            if (!LauncherPrefs.isPro(dialogContext)) {
                preference.setEnabled(false);
            } else {
                preference.setEnabled(true);
            }
            return true;
        }

        private boolean showColorPicker(Activity activity, Preference preference) {
            int color = LauncherPrefs.getWorkspaceTextColor(activity.getApplicationContext());
            if (color == -1) {
                color = Color.WHITE;
            }
            // The picker opens on the current colour and shows an alpha slider, so the chosen
            // colour may be partly transparent. The result goes to ColorPickerListener, not back
            // to this fragment.
            ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                    .setColor(color)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(500)
                    .setShowAlphaSlider(true)
                    .create();
            colorPickerDialog.setColorPickerDialogListener(new ColorPickerListener(dialogContext));
            colorPickerDialog.show(getFragmentManager(), "LayoutSettings");
            return true;
        }

        /**
         * Builds six animation labels, each paired with the same transform icon, and shows them in
         * a list dialog. The tapped row index is passed to onAnimationSelected together with the
         * label list.
         */
        private boolean showAnimationDialog(Activity activity, CustomPreference preference, Preference pref) {
            final List<String> stringArrayList = new ArrayList<>();
            final List<Bitmap> iconArrayList = new ArrayList<>();

            stringArrayList.add(getString(R.string.anim_default));
            stringArrayList.add(getString(R.string.anim_fade));
            stringArrayList.add(getString(R.string.anim_slide_left));
            stringArrayList.add(getString(R.string.anim_slide_right));
            stringArrayList.add(getString(R.string.anim_top));
            stringArrayList.add(getString(R.string.anim_down));

            // One bitmap is decoded per label, so both lists end up with six entries and index i
            // of each describes the same row.
            for (String title: stringArrayList) {
                Drawable drawable = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_transform_black_24dp);
                Bitmap bitmap = LauncherUtils.drawableToBitmap(drawable);
                iconArrayList.add(bitmap);
            }

            IconListAdapter adapter = new IconListAdapter(getActivity(), stringArrayList, iconArrayList);
            // Rows set through setAdapter dismiss the dialog when tapped, so the dialog needs no
            // button and no explicit dismiss call.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(adapter, (dialog, which) -> onAnimationSelected(stringArrayList, preference, activity, dialog, which)).show();
            return true;
        }

        /**
         * Offers thirteen font names. Each name is added to both lists, so a row's label and
         * description are the same text, and row i of the dialog maps to element i of
         * stringArrayList.
         */
        private boolean showFontDialog(CustomPreference preference, Activity activity, Preference pref) {
            final List<String> stringArrayList = new ArrayList<>();
            final List<String> descArrayList = new ArrayList<>();

            stringArrayList.add(getString(R.string.font_default));
            descArrayList.add(getString(R.string.font_default));
            stringArrayList.add(getString(R.string.font_default_bold));
            descArrayList.add(getString(R.string.font_default_bold));
            stringArrayList.add(getString(R.string.font_serif));
            descArrayList.add(getString(R.string.font_serif));
            stringArrayList.add(getString(R.string.font_sans_serif));
            descArrayList.add(getString(R.string.font_sans_serif));
            stringArrayList.add(getString(R.string.font_sans_serif_italic));
            descArrayList.add(getString(R.string.font_sans_serif_italic));
            stringArrayList.add(getString(R.string.font_monospace));
            descArrayList.add(getString(R.string.font_monospace));
            stringArrayList.add(getString(R.string.font_condensed));
            descArrayList.add(getString(R.string.font_condensed));
            stringArrayList.add(getString(R.string.font_condensed_bold));
            descArrayList.add(getString(R.string.font_condensed_bold));
            stringArrayList.add(getString(R.string.font_condensed_italic));
            descArrayList.add(getString(R.string.font_condensed_italic));
            stringArrayList.add(getString(R.string.font_cursive));
            descArrayList.add(getString(R.string.font_cursive));
            stringArrayList.add(getString(R.string.font_cursive_bold));
            descArrayList.add(getString(R.string.font_cursive_bold));
            stringArrayList.add(getString(R.string.font_sans_serif_smallcaps));
            descArrayList.add(getString(R.string.font_sans_serif_smallcaps));
            stringArrayList.add(getString(R.string.product_sans));
            descArrayList.add(getString(R.string.product_sans));

            FontListAdapter adapter = new FontListAdapter(getActivity(), stringArrayList, descArrayList);
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_font))
                    .setAdapter(adapter, (dialog, which) -> onFontSelected(stringArrayList, preference, activity, dialog, which)).show();
            return true;
        }

        private boolean showDynamicColorDialog(Activity activity, CustomPreference preference, Preference pref) {
            final List<String> stringArrayList = new ArrayList<>();
            final List<Bitmap> iconArrayList = new ArrayList<>();

            // Built once from dialogContext; all six swatch colours used for tinting below come
            // from this one helper.
            DynamicColorHelper dynamicColors = new DynamicColorHelper(dialogContext);

            // The "nothing" entry always comes first. Its clear icon is left untinted, while each
            // of the six palette icons is tinted with its own DynamicColorHelper swatch, so the icon
            // previews the colour that entry stores.
            stringArrayList.add(getString(R.string.nothing));
            Drawable drawable = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_clear_black_24dp);
            Bitmap bitmap = LauncherUtils.drawableToBitmap(drawable);
            iconArrayList.add(bitmap);

            stringArrayList.add(getString(R.string.dynamic_vibrant));
            Drawable dynamicDrawable = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp);
            Bitmap dynamicBitmap = LauncherUtils.drawableToBitmap(dynamicDrawable);
            dynamicBitmap = LauncherUtils.tintBitmap(dynamicBitmap, dynamicColors.getColor(DynamicColorHelper.VIBRANT));
            iconArrayList.add(dynamicBitmap);

            stringArrayList.add(getString(R.string.dynamic_light_vibrant));
            dynamicDrawable = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp);
            dynamicBitmap = LauncherUtils.drawableToBitmap(dynamicDrawable);
            dynamicBitmap = LauncherUtils.tintBitmap(dynamicBitmap, dynamicColors.getColor(DynamicColorHelper.LIGHT_VIBRANT));
            iconArrayList.add(dynamicBitmap);

            stringArrayList.add(getString(R.string.dynamic_dark_vibrant));
            dynamicDrawable = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp);
            dynamicBitmap = LauncherUtils.drawableToBitmap(dynamicDrawable);
            dynamicBitmap = LauncherUtils.tintBitmap(dynamicBitmap, dynamicColors.getColor(DynamicColorHelper.DARK_VIBRANT));
            iconArrayList.add(dynamicBitmap);

            stringArrayList.add(getString(R.string.dynamic_muted));
            dynamicDrawable = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp);
            dynamicBitmap = LauncherUtils.drawableToBitmap(dynamicDrawable);
            dynamicBitmap = LauncherUtils.tintBitmap(dynamicBitmap, dynamicColors.getColor(DynamicColorHelper.MUTED));
            iconArrayList.add(dynamicBitmap);

            stringArrayList.add(getString(R.string.dynamic_muted_light));
            dynamicDrawable = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp);
            dynamicBitmap = LauncherUtils.drawableToBitmap(dynamicDrawable);
            dynamicBitmap = LauncherUtils.tintBitmap(dynamicBitmap, dynamicColors.getColor(DynamicColorHelper.MUTED_LIGHT));
            iconArrayList.add(dynamicBitmap);

            stringArrayList.add(getString(R.string.dynamic_muted_dark));
            dynamicDrawable = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_color_lens_black_24dp);
            dynamicBitmap = LauncherUtils.drawableToBitmap(dynamicDrawable);
            dynamicBitmap = LauncherUtils.tintBitmap(dynamicBitmap, dynamicColors.getColor(DynamicColorHelper.MUTED_DARK));
            iconArrayList.add(dynamicBitmap);

            // Seven rows in all: index 0 is the "nothing" entry, and 1 to 6 are the palette
            // entries in the order they were added above.
            IconListAdapter adapter = new IconListAdapter(getActivity(), stringArrayList, iconArrayList);
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(adapter, (dialog, which) -> onDynamicColorSelected(stringArrayList, preference, activity, dialog, which)).show();
            return true;
        }

        /**
         * Matches the tapped label against each palette string. For a palette entry, the label is
         * both the summary suffix and the stored value. The "nothing" entry shows its label but
         * stores null. For example, which = 0 gives setDynamicColor a null value, and which = 3
         * stores the dark vibrant label. If no branch matches, nothing changes.
         */
        private void onDynamicColorSelected(List stringArrayList, CustomPreference preference, Activity activity, DialogInterface dialog, int which) {
            // The branches are tested in order, so if two of these resource strings were equal,
            // the earlier branch would handle the tap.
            if (stringArrayList.get(which).equals(getString(R.string.dynamic_vibrant))) {
                preference.setSummary(getString(R.string.type_indicators) + ": " + stringArrayList.get(which));
                LauncherPrefs.setDynamicColor(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.dynamic_light_vibrant))) {
                preference.setSummary(getString(R.string.type_indicators) + ": " + stringArrayList.get(which));
                LauncherPrefs.setDynamicColor(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.dynamic_dark_vibrant))) {
                preference.setSummary(getString(R.string.type_indicators) + ": " + stringArrayList.get(which));
                LauncherPrefs.setDynamicColor(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.dynamic_muted))) {
                preference.setSummary(getString(R.string.type_indicators) + ": " + stringArrayList.get(which));
                LauncherPrefs.setDynamicColor(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.dynamic_muted_dark))) {
                preference.setSummary(getString(R.string.type_indicators) + ": " + stringArrayList.get(which));
                LauncherPrefs.setDynamicColor(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.dynamic_muted_light))) {
                preference.setSummary(getString(R.string.type_indicators) + ": " + stringArrayList.get(which));
                LauncherPrefs.setDynamicColor(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.nothing))) {
                preference.setSummary(getString(R.string.type_indicators) + ": " + stringArrayList.get(which));
                LauncherPrefs.setDynamicColor(activity.getApplicationContext(), null);
            }
        }

        /**
         * Every one of the thirteen labels is matched and stored unchanged through setAppTypeface,
         * so the stored typeface is the label text as loaded from resources. For example, which =
         * 2 is the serif row, so its label becomes both the summary suffix and the stored value.
         */
        private void onFontSelected(List stringArrayList, CustomPreference preference, Activity activity, DialogInterface dialog, int which) {
            if (stringArrayList.get(which).equals(getString(R.string.font_default))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_default_bold))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_serif))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_sans_serif))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_monospace))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_condensed))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_condensed_italic))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_condensed_bold))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_sans_serif_italic))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_cursive))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_cursive_bold))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.font_sans_serif_smallcaps))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            } else if (stringArrayList.get(which).equals(getString(R.string.product_sans))) {
                preference.setSummary(getString(R.string.app_typeface_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppTypeface(activity.getApplicationContext(), (String) stringArrayList.get(which));
            }
        }

        /**
         * Six branches, one per row. Each stores the same resource string it compared against,
         * which is the tapped label itself. For example, which = 1 is the fade row, added second;
         * it is matched by the third branch and stores the fade label, which the summary code in
         * onCreate later reads back.
         */
        private void onAnimationSelected(List stringArrayList, CustomPreference preference, Activity activity, DialogInterface dialog, int which) {
            if (stringArrayList.get(which).equals(getString(R.string.anim_default))) {
                preference.setSummary(getString(R.string.app_animation_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_default));
            } else if (stringArrayList.get(which).equals(getString(R.string.anim_slide_left))) {
                preference.setSummary(getString(R.string.app_animation_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_slide_left));
            } else if (stringArrayList.get(which).equals(getString(R.string.anim_fade))) {
                preference.setSummary(getString(R.string.app_animation_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_fade));
            } else if (stringArrayList.get(which).equals(getString(R.string.anim_top))) {
                preference.setSummary(getString(R.string.app_animation_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_top));
            } else if (stringArrayList.get(which).equals(getString(R.string.anim_down))) {
                preference.setSummary(getString(R.string.app_animation_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_down));
            } else if (stringArrayList.get(which).equals(getString(R.string.anim_slide_right))) {
                preference.setSummary(getString(R.string.app_animation_summary) + ": " + stringArrayList.get(which));
                LauncherPrefs.setAppAnimation(activity.getApplicationContext(), getString(R.string.anim_slide_right));
            }
        }

    }
}
