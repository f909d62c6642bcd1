/*
 * Hosts a settings screen for notification badges. The activity styles its toolbar and puts a
 * preference fragment in as its whole content, and the fragment does the rest. The fragment reads
 * the system's list of enabled notification listeners to decide whether to show a preference that
 * opens the listener settings, and it enables most badge options only when notification access is
 * on. Click listeners on each option open color pickers, list dialogs with preview icons, or
 * another activity. A chosen size or alignment is written through AppPreferences and also shown in
 * that option's summary. Coming back from the listener settings screen runs the access check
 * again, so the access preference appears or disappears to match.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;
import android.widget.ListAdapter;

import com.android.launcher3.Workspace;
import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.CustomPreferenceNotification;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ColorPickerListener;
import unnamed.IconListAdapter;
import unnamed.AppPreferences;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

/**
 * A thin shell: the settings logic lives in the nested fragment, and the activity only sets up the
 * toolbar, closes on the up arrow and turns off transition animations.
 */
public class NotificationCatActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Styles the action bar with the accent color before the fragment is attached.
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);

        // Replaces whatever sits in the window's content container with a new fragment. When the
        // activity is recreated this runs again, and replace swaps out the restored fragment
        // instead of stacking a second one on it.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new NotificationSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home. Here it closes the screen instead
        // of navigating up, and the two zero animations make the exit instant. The event still
        // goes to the superclass, whose return value decides whether the item counts as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Turning off transitions here too covers ways of leaving other than the up arrow, such as
        // the system back button or starting another screen.
        overridePendingTransition(0, 0);
    }

    /**
     * Builds the preference list from XML and wires each option to its handler. Most enabled
     * states are decided once, in onCreate. Only the access preference and its stored flag are
     * checked again, in onActivityResult.
     */
    public static class NotificationSettingsFragment extends PreferenceFragment {

        /**
         * Set once in onCreate according to the API level and then used by every helper and
         * listener, so it must be assigned before any of them run.
         */
        private Context context;

        /**
         * Kept in a field because it is taken off and put back on the screen later. Once it is
         * detached, findPreference can no longer reach it through the screen.
         */
        private CustomPreferenceNotification notificationAccessPreference;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Setting the file name before the XML is inflated makes each keyed preference on this
            // screen use that shared-preferences file instead of the default one.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");

            addPreferencesFromResource(R.xml.notification_cat_preferences);

            final Activity activity = getActivity();
            // Picks a context by API level. On 23 and up it uses getContext(), which the platform
            // Fragment only offers from 23. On 22 it uses the preference screen's context, on 21
            // the activity, and on anything older the application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                context = getContext();

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {

                context = getPreferenceScreen().getContext();

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {

                context = getActivity();

            } else {

                context = activity.getApplicationContext();

            }
            // Sets the AppCompat default night mode for the process from the stored flag.
            // AppCompat components created after this point follow it.
            if (AppPreferences.isNightModeEnabled(context)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            // The access preference is detached right after lookup, so the check below starts from
            // a screen without it and adds it back only when access is missing.
            notificationAccessPreference = (CustomPreferenceNotification) findPreference("pref_notification_access");

            getPreferenceScreen().removePreference(notificationAccessPreference);

            // The secure setting enabled_notification_listeners holds a colon-separated list of
            // flattened component names. It can be null when no listener is enabled, which is why
            // there is a null check. A plain substring test then looks for the launcher's own
            // listener component.
            final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
            String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);

            // The access preference is only shown while the launcher's listener is not enabled
            if (enabledNotificationListeners != null && enabledNotificationListeners.contains("com.universallauncher.universallauncher/com.android.launcher3.notification.FlickNotificationListenerService")) {
                // The outcome is saved in AppPreferences as well as being reflected on screen.
                AppPreferences.setNotificationAccessGranted(context.getApplicationContext(), true);
                getPreferenceScreen().removePreference(notificationAccessPreference);
            } else {
                AppPreferences.setNotificationAccessGranted(context.getApplicationContext(), false);
                getPreferenceScreen().addPreference(notificationAccessPreference);
            }
            // Opens the system listener settings for a result, so onActivityResult can check
            // access again when the user comes back.
            notificationAccessPreference
                    .setOnPreferenceClickListener((Preference preference) ->
                            openNotificationListenerSettings(preference));

            // These lookups cast without null checks. Each key must therefore exist in
            // notification_cat_preferences with a matching preference class, or onCreate throws.
            SwitchCustomPreference allowNotificationCountAndroidO = (SwitchCustomPreference) findPreference("pref_allowNotificationCountAndroidO");
            final CustomPreference notificationCountAndroidOColor = (CustomPreference) findPreference("pref_notificationCountAndroidOColor");
            CustomPreference notificationCountAndroidOAlignment = (CustomPreference) findPreference("pref_notificationCountAndroidOAlignment");
            CustomPreference notificationCountAndroidOSize = (CustomPreference) findPreference("pref_notificationCountAndroidOSize");

            // All four options follow the access check first. The color and size options are
            // narrowed further below by the dynamic-color and custom-dots flags, and because that
            // code runs later, it decides their final state.
            if (!Workspace.isNotificationAccessEnabled(context)) {
                notificationCountAndroidOColor.setEnabled(false);
                allowNotificationCountAndroidO.setEnabled(false);
                notificationCountAndroidOAlignment.setEnabled(false);
                notificationCountAndroidOSize.setEnabled(false);
            } else {
                notificationCountAndroidOColor.setEnabled(true);
                allowNotificationCountAndroidO.setEnabled(true);
                notificationCountAndroidOAlignment.setEnabled(true);
                notificationCountAndroidOSize.setEnabled(true);
            }

            // When the resource flag is true the switch is removed from the screen altogether.
            // Otherwise it stays and gets a default value of true.
            if (getResources().getBoolean(R.bool.allow_notification_count_android_o)) {
                getPreferenceScreen().removePreference(allowNotificationCountAndroidO);
            } else {
                allowNotificationCountAndroidO.setDefaultValue(true);
            }
            // Opens a picker preset to the stored dots color.
            notificationCountAndroidOColor.setOnPreferenceClickListener((Preference pref) ->
                    showDotsColorPicker(activity, pref));
            // The summary shows the stored alignment only when one exists. With nothing stored,
            // the summary from the XML is kept. The stored value is the label text written by
            // onAlignmentSelected.
            if (AppPreferences.getDotsAlignment(context) != null) {
                notificationCountAndroidOAlignment.setSummary(
                        getString(R.string.notification_count_android_o_alignment_summary)
                                + ": " +
                                AppPreferences.getDotsAlignment(context));
            }
            notificationCountAndroidOAlignment.setOnPreferenceClickListener((Preference preference) ->
                    showAlignmentDialog(activity, notificationCountAndroidOAlignment, preference));
            // Dynamic color replaces the manual dots color, so the color option is turned off
            // while it is on. When it is off, the option is turned back on only if access is
            // granted; otherwise the earlier disable stays.
            SwitchCustomPreference allowDynamicNotificationColorAndroidO = (SwitchCustomPreference) findPreference("pref_allowDynamicNotificationColorAndroidO");
            if (AppPreferences.isDynamicDotsColorEnabled(context)) {
                notificationCountAndroidOColor.setEnabled(false);
            } else if (!AppPreferences.isDynamicDotsColorEnabled(context) && Workspace.isNotificationAccessEnabled(context)) {
                notificationCountAndroidOColor.setEnabled(true);
            }
            // Same pattern as the count switch: a true resource flag hides this switch, and
            // otherwise it stays with a default of true.
            if (getResources().getBoolean(R.bool.allow_dynamic_notification_color_android_o)) {
                getPreferenceScreen().removePreference(allowDynamicNotificationColorAndroidO);
            } else {
                allowDynamicNotificationColorAndroidO.setDefaultValue(true);
            }
            // The switch itself is usable only with notification access.
            if (!Workspace.isNotificationAccessEnabled(context)) {
                allowDynamicNotificationColorAndroidO.setEnabled(false);
            } else {
                allowDynamicNotificationColorAndroidO.setEnabled(true);
            }
            // The handler reads the dynamic-color flag from AppPreferences when the click fires,
            // so the color option follows whatever value is stored at that moment.
            allowDynamicNotificationColorAndroidO
                    .setOnPreferenceClickListener((Preference preference) ->
                            toggleDynamicColorEnabled(
                                    notificationCountAndroidOColor,
                                    preference));
            // Custom dots turn off the size option, just as dynamic color turns off the color
            // option. The size option is turned back on only when custom dots are off and access
            // is granted.
            SwitchCustomPreference allowCustomDotsAndroidO = (SwitchCustomPreference) findPreference("pref_allowCustomDotsAndroidO");
            if (AppPreferences.isCustomDotsEnabled(context)) {
                notificationCountAndroidOSize.setEnabled(false);
            } else if (!AppPreferences.isCustomDotsEnabled(context) && Workspace.isNotificationAccessEnabled(context)) {
                notificationCountAndroidOSize.setEnabled(true);
            }
            if (!Workspace.isNotificationAccessEnabled(context)) {
                allowCustomDotsAndroidO.setEnabled(false);
            } else {
                allowCustomDotsAndroidO.setEnabled(true);
            }
            // A true resource flag hides the custom-dots switch, and otherwise it stays with a
            // default of true.
            if (getResources().getBoolean(R.bool.allow_custom_dots_android_o)) {
                getPreferenceScreen().removePreference(allowCustomDotsAndroidO);
            } else {
                allowCustomDotsAndroidO.setDefaultValue(true);
            }
            // Like the dynamic-color switch, the handler reads the stored custom-dots flag at
            // click time to decide whether the size option is usable.
            allowCustomDotsAndroidO.setOnPreferenceClickListener((Preference preference) ->
                    toggleDotsSizeEnabled(notificationCountAndroidOSize, preference));
            // The count background color and count text color options are not tied to notification
            // access here; each one just opens its own picker.
            CustomPreference notificationCountColor = (CustomPreference) findPreference("pref_notificationCountColor");
            notificationCountColor.setOnPreferenceClickListener((Preference preference) ->
                    showCountColorPicker(activity, preference));
            CustomPreference notificationCountTextColor = (CustomPreference) findPreference("pref_notificationCountTextColor");
            notificationCountTextColor.setOnPreferenceClickListener((Preference preference) ->
                    showTextColorPicker(activity, preference));
            // Turns the stored size back into its label by exact float match against the four
            // values onDotsSizeSelected writes: 0.3, 0.5, 0.8 and 1.0. Any other stored value
            // keeps the XML summary. For example, a stored 0.8 gives the size summary text, then
            // ": ", then the big label.
            if (AppPreferences.getDotsSize(context) == 0.3F) {
                notificationCountAndroidOSize.setSummary(
                        getString(R.string.notification_count_android_o_size_summary)
                                + ": " +
                                getString(R.string.dots_size_small));
            } else if (AppPreferences.getDotsSize(context) == 0.5F) {
                notificationCountAndroidOSize.setSummary(
                        getString(R.string.notification_count_android_o_size_summary)
                                + ": " +
                                getString(R.string.dots_size_normal));
            } else if (AppPreferences.getDotsSize(context) == 0.8F) {
                notificationCountAndroidOSize.setSummary(
                        getString(R.string.notification_count_android_o_size_summary)
                                + ": " +
                                getString(R.string.dots_size_big));
            } else if (AppPreferences.getDotsSize(context) == 1.0F) {
                notificationCountAndroidOSize.setSummary(
                        getString(R.string.notification_count_android_o_size_summary)
                                + ": " +
                                getString(R.string.dots_size_extra_big));
            }

            // The size dialog gets the preference so the chosen label can update its summary right
            // away.
            notificationCountAndroidOSize.setOnPreferenceClickListener((Preference preference) ->
                    showDotsSizeDialog(activity, notificationCountAndroidOSize, preference));
            // Choosing a notification app needs access, so this option is turned off without it.
            CustomPreference chooseApp = (CustomPreference) findPreference("pref_chooseNotificationApp");
            if (!Workspace.isNotificationAccessEnabled(context)) {
                chooseApp.setEnabled(false);
            } else {
                chooseApp.setEnabled(true);
            }
            chooseApp.setOnPreferenceClickListener((Preference preference) ->
                    openNotificationApp(preference));
        }

        /**
         * Repeats onCreate's listener check and updates only the stored flag and whether the
         * access preference is shown. Options that were turned off in onCreate keep that state
         * until the fragment is created again.
         */
        private void updateNotificationAccessState() {
            final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
            String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);

            if (enabledNotificationListeners != null && enabledNotificationListeners.contains("com.universallauncher.universallauncher/com.android.launcher3.notification.FlickNotificationListenerService")) {
                AppPreferences.setNotificationAccessGranted(context.getApplicationContext(), true);
                getPreferenceScreen().removePreference(notificationAccessPreference);
            } else {
                AppPreferences.setNotificationAccessGranted(context.getApplicationContext(), false);
                getPreferenceScreen().addPreference(notificationAccessPreference);
            }
        }

        private boolean openNotificationListenerSettings(Preference preference) {
            // The action string is the value of Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.
            // Request code 0 is never checked, because onActivityResult re-reads access for any
            // result.
            Intent notificationListenerSettingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivityForResult(notificationListenerSettingsIntent, 0);
            return true;
        }

        /**
         * Reads the custom-dots flag at click time and turns the size option on only when that
         * flag is off. Notification access is not checked here. Returning true marks the click as
         * handled.
         */
        private boolean toggleDotsSizeEnabled(CustomPreference notificationCountAndroidOSize, Preference preference) {
            if (AppPreferences.isCustomDotsEnabled(context)) {
                notificationCountAndroidOSize.setEnabled(false);
            } else {
                notificationCountAndroidOSize.setEnabled(true);
            }
            return true;
        }

        /**
         * Same as toggleDotsSizeEnabled, but uses the dynamic-color flag and the dots color
         * option.
         */
        private boolean toggleDynamicColorEnabled(CustomPreference notificationCountAndroidOColor, Preference preference) {
            if (AppPreferences.isDynamicDotsColorEnabled(context)) {
                notificationCountAndroidOColor.setEnabled(false);
            } else {
                notificationCountAndroidOColor.setEnabled(true);
            }
            return true;
        }

        /**
         * Opens a color picker with an alpha slider, preset to the stored count text color. The
         * library passes the dialog id back to the listener together with the picked color. Each
         * of the three pickers has its own id (900, 901, 600) and an instance of the same
         * ColorPickerListener class.
         */
        private boolean showTextColorPicker(Activity activity, Preference preference) {
            int preselect = AppPreferences.getNotificationCountTextColor(activity.getApplicationContext());
            if (preselect == -1) {
                preselect = -1;
            }

            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(preselect)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(901)
                    .setShowAlphaSlider(true)
                    .create();

            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            // All three pickers use this same fragment tag in the fragment manager.
            dialog.show(getFragmentManager(), "NotificationCatSettings");
            return true;
        }

        /**
         * Same picker for the count background color. A stored -1 is replaced by the theme's
         * colorAccent, so in that case the dialog opens on the accent color.
         */
        private boolean showCountColorPicker(Activity activity, Preference preference) {
            int preselect = AppPreferences.getNotificationCountColor(activity.getApplicationContext());
            if (preselect == -1) {
                preselect = ResourceUtils.getColor(context, R.color.colorAccent);
            }

            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(preselect)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(900)
                    .setShowAlphaSlider(true)
                    .create();

            dialog.setColorPickerDialogListener(new ColorPickerListener(context));
            dialog.show(getFragmentManager(), "NotificationCatSettings");
            return true;
        }

        /**
         * Picker for the dots color, with dialog id 600. The stored value is used as it is, -1
         * included.
         */
        private boolean showDotsColorPicker(Activity activity, Preference preference) {
            int preselect = AppPreferences.getDotsColor(activity.getApplicationContext());
            if (preselect == -1) {
                preselect = -1;
            }

            ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                    .setColor(preselect)
                    .setDialogTitle(R.string.choose_color)
                    .setDialogId(600)
                    .setShowAlphaSlider(true)
                    .create();

            dialog.setColorPickerDialogListener(new ColorPickerListener(context));

            dialog.show(getFragmentManager(), "NotificationCatSettings");
            return true;
        }

        /**
         * Starts NotificationActivity through the context field, which can be the application
         * context on older API levels. That is why FLAG_ACTIVITY_NEW_TASK is set: starting an
         * activity from a non-activity context needs it. setFlags replaces any flags first, and
         * NO_ANIMATION is then added on top. This handler returns false, while the other handlers
         * return true.
         */
        private boolean openNotificationApp(Preference preference) {
            Intent chooseNotificationAppIntent = new Intent(context, NotificationActivity.class);
            chooseNotificationAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chooseNotificationAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(chooseNotificationAppIntent);
            return false;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Runs for the request started in openNotificationListenerSettings. The request and
            // result codes are both ignored, and access is simply read again from system settings.
            updateNotificationAccessState();
        }

        /**
         * Builds two parallel lists, labels and preview bitmaps, in the same order, so adapter row
         * i shows label i with icon i. Each preview is the launcher icon drawn by
         * createSizePreview with 10, 15, 20 or 25, from small up to extra big.
         */
        private boolean showDotsSizeDialog(Activity activity, final CustomPreference notificationCountAndroidOSize, final Preference preferenceClick) {
            List<String> nameArrayList = new ArrayList<>();
            List<Bitmap> iconArrayList = new ArrayList<>();

            nameArrayList.add(getString(R.string.dots_size_small));
            Bitmap smallDot = UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
            iconArrayList.add(UiUtils.createSizePreview(context, smallDot, 10));

            nameArrayList.add(getString(R.string.dots_size_normal));
            Bitmap normalDot = UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
            iconArrayList.add(UiUtils.createSizePreview(context, normalDot, 15));

            nameArrayList.add(getString(R.string.dots_size_big));
            Bitmap bigDot = UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
            iconArrayList.add(UiUtils.createSizePreview(context, bigDot, 20));

            nameArrayList.add(getString(R.string.dots_size_extra_big));
            Bitmap extraBigDot = UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
            iconArrayList.add(UiUtils.createSizePreview(context, extraBigDot, 25));

            // The tapped row index goes to onDotsSizeSelected along with the label list, and the
            // choice is resolved there.
            ListAdapter listAdapter = new IconListAdapter(getActivity(), nameArrayList, iconArrayList);
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(listAdapter,
                            (DialogInterface dialog, int which) ->
                                    onDotsSizeSelected(
                                            nameArrayList,
                                            notificationCountAndroidOSize,
                                            activity,
                                            dialog,
                                            which))
                    .show();
            return true;
        }

        /**
         * Finds the size by comparing the tapped label's text with the four size strings, not by
         * its index, then writes the summary and the stored value. Tapping big (index 2) sets the
         * summary to the size summary, then ": ", then that label, and stores 0.8, the same value
         * onCreate maps back to the big label. If two labels resolve to the same text, the first
         * branch wins. A dialog built with setAdapter closes itself after a row is tapped.
         */
        private void onDotsSizeSelected(List<String> nameArrayList,
                                        final CustomPreference notificationCountAndroidOSize,
                                        Activity activity,
                                        DialogInterface dialog,
                                        int which) {
            if (nameArrayList.get(which).equals(getString(R.string.dots_size_small))) {
                notificationCountAndroidOSize.setSummary(
                        getString(R.string.notification_count_android_o_size_summary)
                                + ": " +
                                nameArrayList.get(which));

                AppPreferences.setDotsSize(activity.getApplicationContext(), 0.3F);
            } else if (nameArrayList.get(which).equals(getString(R.string.dots_size_normal))) {
                notificationCountAndroidOSize.setSummary(
                        getString(R.string.notification_count_android_o_size_summary)
                                + ": " +
                                nameArrayList.get(which));

                AppPreferences.setDotsSize(activity.getApplicationContext(), 0.5F);
            } else if (nameArrayList.get(which).equals(getString(R.string.dots_size_big))) {
                notificationCountAndroidOSize.setSummary(
                        getString(R.string.notification_count_android_o_size_summary)
                                + ": " +
                                nameArrayList.get(which));

                AppPreferences.setDotsSize(activity.getApplicationContext(), 0.8F);
            } else if (nameArrayList.get(which).equals(getString(R.string.dots_size_extra_big))) {
                notificationCountAndroidOSize.setSummary(
                        getString(R.string.notification_count_android_o_size_summary)
                                + ": " +
                                nameArrayList.get(which));

                AppPreferences.setDotsSize(activity.getApplicationContext(), 1.0F);
            }
        }

        /**
         * Same structure as showDotsSizeDialog but for the four corners. Each preview is drawn by
         * createAlignmentPreview and is given the corner's label text.
         */
        private boolean showAlignmentDialog(Activity activity, final CustomPreference notificationCountAndroidOAlignment, final Preference preferenceClick) {
            List<String> nameArrayList = new ArrayList<>();
            List<Bitmap> iconArrayList = new ArrayList<>();

            nameArrayList.add(getString(R.string.top_right));
            Bitmap topRight = UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
            iconArrayList.add(UiUtils.createAlignmentPreview(context, topRight, getString(R.string.top_right)));

            nameArrayList.add(getString(R.string.top_left));
            Bitmap topLeft = UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
            iconArrayList.add(UiUtils.createAlignmentPreview(context, topLeft, getString(R.string.top_left)));

            nameArrayList.add(getString(R.string.bottom_right));
            Bitmap bottomRight = UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
            iconArrayList.add(UiUtils.createAlignmentPreview(context, bottomRight, getString(R.string.bottom_right)));

            nameArrayList.add(getString(R.string.bottom_left));
            Bitmap bottomLeft = UiUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
            iconArrayList.add(UiUtils.createAlignmentPreview(context, bottomLeft, getString(R.string.bottom_left)));

            // The label list is captured by the click lambda so onAlignmentSelected can read the
            // tapped row's text.
            ListAdapter listAdapter = new IconListAdapter(getActivity(), nameArrayList, iconArrayList);
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert_choose_type))
                    .setAdapter(listAdapter,
                            (DialogInterface dialog, int which) ->
                                    onAlignmentSelected(
                                            nameArrayList,
                                            notificationCountAndroidOAlignment,
                                            activity,
                                            dialog,
                                            which))
                    .show();
            return true;
        }

        /**
         * Unlike size, alignment is stored as the label text itself, and onCreate later shows that
         * text in the summary. All four branches do the same thing, so any of the four listed
         * labels is saved, and a label outside them changes nothing.
         */
        private void onAlignmentSelected(List<String> nameArrayList,
                                         final CustomPreference notificationCountAndroidOAlignment,
                                         Activity activity,
                                         DialogInterface dialog,
                                         int which) {
            if (nameArrayList.get(which).equals(getString(R.string.top_right))) {
                notificationCountAndroidOAlignment.setSummary(
                        getString(R.string.notification_count_android_o_alignment_summary)
                                + ": " +
                                nameArrayList.get(which));

                AppPreferences.setDotsAlignment(activity.getApplicationContext(), nameArrayList.get(which));
            } else if (nameArrayList.get(which).equals(getString(R.string.top_left))) {
                notificationCountAndroidOAlignment.setSummary(
                        getString(R.string.notification_count_android_o_alignment_summary)
                                + ": " +
                                nameArrayList.get(which));

                AppPreferences.setDotsAlignment(activity.getApplicationContext(), nameArrayList.get(which));
            } else if (nameArrayList.get(which).equals(getString(R.string.bottom_right))) {
                notificationCountAndroidOAlignment.setSummary(
                        getString(R.string.notification_count_android_o_alignment_summary)
                                + ": " +
                                nameArrayList.get(which));

                AppPreferences.setDotsAlignment(activity.getApplicationContext(), nameArrayList.get(which));
            } else if (nameArrayList.get(which).equals(getString(R.string.bottom_left))) {
                notificationCountAndroidOAlignment.setSummary(
                        getString(R.string.notification_count_android_o_alignment_summary)
                                + ": " +
                                nameArrayList.get(which));

                AppPreferences.setDotsAlignment(activity.getApplicationContext(), nameArrayList.get(which));
            }
        }
    }
}
