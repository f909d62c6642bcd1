/*
 * Builds the launcher's notification settings screen: the activity only hosts a preference
 * fragment that fills its whole window. The fragment loads its entries from XML into a named
 * shared-preferences file and checks the secure setting that lists enabled notification listeners.
 * It shows the access entry only while this app's listener is missing from that list. Entries for
 * notification dots are enabled only while Workspace.supportsNotificationDots holds. Click
 * listeners open color pickers or icon-list dialogs and write each choice back through
 * LauncherPrefs. The access check runs once in onCreate and again in onActivityResult when the
 * user returns from the system screen, and the context field set in onCreate is read by every
 * later listener.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.android.launcher3.Workspace;
import com.android.launcher3.fragment.NotificationActivity;
import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.CustomPreferenceNotification;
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
 * Hosts the settings fragment and suppresses window animations when the screen is closed or
 * paused; all preference logic lives in the nested fragment.
 */
public class NotificationCatActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LauncherUtils.setupActionBar(this, getSupportActionBar());
        
        // Replacing android.R.id.content puts the fragment over the whole window; because it is a
        // replace, a recreated activity swaps in a fresh fragment rather than stacking a second
        // one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new NotificationSettingsFragment())
                .commit();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the screen, and calling overridePendingTransition(0, 0)
        // right after finish drops the close animation; the item is still passed to super so other
        // menu items keep their default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No exit animation - instant close
        overridePendingTransition(0, 0);
    }

    /**
     * Declared public static so the framework can recreate the fragment on its own, without an
     * outer activity instance.
     */
    public static class NotificationSettingsFragment extends PreferenceFragment {

        /**
         * Chosen once in onCreate according to the API level, then read by every click listener,
         * by applyTheme and by onActivityResult.
         */
        private Context context;
        
        // Notification Access Preference
        private CustomPreferenceNotification notificationAccessPreference;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before addPreferencesFromResource so the XML entries, such as the switch
            // keys read below, store their values in this named file rather than in the default
            // one.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.notification_cat_preferences);
            final Activity activity = getActivity();
            // getContext exists only from API 23, so older levels take a context another way: API
            // 22 uses the preference screen's context, API 21 uses the activity, and anything
            // older falls back to the application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.context = getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                this.context = this.getPreferenceScreen().getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                this.context = this.getActivity();
            } else {
                this.context = activity.getApplicationContext();
            }
            // Must follow the context assignment, because applyTheme reads the night-mode flag
            // through that context.
            applyTheme();
            
            // Initialize Notification Access preference
            notificationAccessPreference = (CustomPreferenceNotification) findPreference("pref_notification_access");
            
            // Hidden until the listener state below is known
            getPreferenceScreen().removePreference(notificationAccessPreference);
            
            // Check current state and update visibility
            String notificationEnabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            // The secure setting holds a colon-separated list of enabled listener components, and
            // a substring test on the full component name finds this app's listener. A null value,
            // meaning no listener was ever enabled, counts as not granted. When granted, the flag
            // is stored as true and the entry stays hidden; otherwise it is stored as false and
            // the entry is added back so the user can tap it.
            if (notificationEnabled != null && notificationEnabled.contains("com.universallauncher.universallauncher/com.android.launcher3.notification.FlickNotificationListenerService")) {
                LauncherPrefs.setNotificationAccessGranted(context.getApplicationContext(), true);
                getPreferenceScreen().removePreference(notificationAccessPreference);
            } else {
                LauncherPrefs.setNotificationAccessGranted(context.getApplicationContext(), false);
                getPreferenceScreen().addPreference(notificationAccessPreference);
            }
            
            // Set click listener to open Android Notification settings
            notificationAccessPreference.setOnPreferenceClickListener(preference -> {
                // Opening the system screen for a result makes onActivityResult run when the user
                // comes back, so the listener check is repeated; request code 0 is never examined
                // there.
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 0);
                return true;
            });
            // The casts assume the XML declares these exact preference types; findPreference
            // returns null for a missing key, and the first setEnabled call would then throw.
            final SwitchCustomPreference notificationCountAndroidO = (SwitchCustomPreference) this.findPreference("pref_allowNotificationCountAndroidO");
            final CustomPreference notificationCountAndroidOColor = (CustomPreference) this.findPreference("pref_notificationCountAndroidOColor");
            final CustomPreference notificationCountAndroidOAlignment = (CustomPreference) this.findPreference("pref_notificationCountAndroidOAlignment");
            final CustomPreference notificationCountAndroidOSize = (CustomPreference) this.findPreference("pref_notificationCountAndroidOSize");
            // This block must come before the dynamic-color and custom-dots checks below, because
            // those may disable the color or size entry again; their enable branches also re-test
            // dot support so they never undo a disable made here.
            if (Workspace.supportsNotificationDots(this.context)) {
                notificationCountAndroidOColor.setEnabled(true);
                notificationCountAndroidO.setEnabled(true);
                notificationCountAndroidOAlignment.setEnabled(true);
                notificationCountAndroidOSize.setEnabled(true);
            } else {
                notificationCountAndroidOColor.setEnabled(false);
                notificationCountAndroidO.setEnabled(false);
                notificationCountAndroidOAlignment.setEnabled(false);
                notificationCountAndroidOSize.setEnabled(false);
            }
            // When the resource flag is true the switch is removed from the screen entirely; the
            // object is still referenced, so the later setEnabled calls on it still work.
            // Otherwise its default value becomes true.
            if (this.getResources().getBoolean(R.bool.allow_notification_count_android_o)) {
                this.getPreferenceScreen().removePreference(notificationCountAndroidO);
            } else {
                notificationCountAndroidO.setDefaultValue(true);
            }
            // Opens a color picker seeded with the current dot color, with the alpha slider on so
            // the chosen color can carry transparency. The dialog id is handed back to the
            // picker's listener with the result: 600 here, 900 and 901 for the count colors below,
            // so each of the three color dialogs has its own id.
            notificationCountAndroidOColor.setOnPreferenceClickListener(preference -> {
                int defaultColor = LauncherPrefs.getDotsColor(activity.getApplicationContext());
                final ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setColor(defaultColor).setDialogTitle(R.string.choose_color).setDialogId(600).setShowAlphaSlider(true).create();
                dialog.setColorPickerDialogListener(new ColorPickerListener(context));
                dialog.show(getFragmentManager(), "NotificationCatSettings");
                return true;
            });
            // The stored alignment is the localized label itself, so it can go straight into the
            // summary; while none is stored, the summary from the XML stays.
            if (LauncherPrefs.getDotsAlignment(this.context) != null) {
                notificationCountAndroidOAlignment.setSummary(getString(R.string.notification_count_android_o_alignment_summary) + ": " + LauncherPrefs.getDotsAlignment(context));
            }
            // Builds two parallel lists in which the label at an index matches the preview bitmap
            // at the same index. Each of the four entries decodes the launcher icon afresh and
            // passes its own corner label to createAlignmentPreview.
            notificationCountAndroidOAlignment.setOnPreferenceClickListener(preference -> {
                final List<String> name = new ArrayList();
                final List<Bitmap> icon = new ArrayList();
                name.add(getString(R.string.top_right));
                final Bitmap plainIcon = LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
                final Bitmap newIcon = LauncherUtils.createAlignmentPreview(context, plainIcon, getString(R.string.top_right));
                icon.add(newIcon);
                name.add(getString(R.string.top_left));
                final Bitmap plainIcon1 = LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
                final Bitmap newIcon1 = LauncherUtils.createAlignmentPreview(context, plainIcon1, getString(R.string.top_left));
                icon.add(newIcon1);
                name.add(getString(R.string.bottom_right));
                final Bitmap plainIcon2 = LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
                final Bitmap newIcon2 = LauncherUtils.createAlignmentPreview(context, plainIcon2, getString(R.string.bottom_right));
                icon.add(newIcon2);
                name.add(getString(R.string.bottom_left));
                final Bitmap plainIcon3 = LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
                final Bitmap newIcon3 = LauncherUtils.createAlignmentPreview(context, plainIcon3, getString(R.string.bottom_left));
                icon.add(newIcon3);
                final IconListAdapter adapter = new IconListAdapter(getActivity(), name, icon);
                // which indexes into name. Every branch does the same thing: it shows the label in
                // the summary and stores the label string as the alignment, which is why the
                // summary check at startup can print the stored value unchanged.
                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.alert_choose_type)).setAdapter(adapter, (dialog, which) -> {
                    if (name.get(which).equals(getString(R.string.top_right))) {
                        notificationCountAndroidOAlignment.setSummary(getString(R.string.notification_count_android_o_alignment_summary) + ": " + name.get(which));
                        LauncherPrefs.setDotsAlignment(activity.getApplicationContext(), name.get(which));
                    } else if (name.get(which).equals(getString(R.string.top_left))) {
                        notificationCountAndroidOAlignment.setSummary(getString(R.string.notification_count_android_o_alignment_summary) + ": " + name.get(which));
                        LauncherPrefs.setDotsAlignment(activity.getApplicationContext(), name.get(which));
                    } else if (name.get(which).equals(getString(R.string.bottom_right))) {
                        notificationCountAndroidOAlignment.setSummary(getString(R.string.notification_count_android_o_alignment_summary) + ": " + name.get(which));
                        LauncherPrefs.setDotsAlignment(activity.getApplicationContext(), name.get(which));
                    } else if (name.get(which).equals(getString(R.string.bottom_left))) {
                        notificationCountAndroidOAlignment.setSummary(getString(R.string.notification_count_android_o_alignment_summary) + ": " + name.get(which));
                        LauncherPrefs.setDotsAlignment(activity.getApplicationContext(), name.get(which));
                    }
                }).show();
                return true;
            });
            // While dynamic dot color is on, the manual dot-color picker is disabled. The else-if
            // is simply the negation, and it re-enables the picker only when dots are supported,
            // so the disable from the support check above is kept.
            final SwitchCustomPreference dynamicNotificationColorAndroidO = (SwitchCustomPreference) this.findPreference("pref_allowDynamicNotificationColorAndroidO");
            if (LauncherPrefs.isDynamicDotsColorEnabled(this.context)) {
                notificationCountAndroidOColor.setEnabled(false);
            } else if (!LauncherPrefs.isDynamicDotsColorEnabled(this.context)) {
                if (Workspace.supportsNotificationDots(this.context)) {
                    notificationCountAndroidOColor.setEnabled(true);
                }
            }
            // Same pattern as the count switch: a true resource flag removes the switch from the
            // screen, and otherwise it defaults to on.
            if (this.getResources().getBoolean(R.bool.allow_dynamic_notification_color_android_o)) {
                this.getPreferenceScreen().removePreference(dynamicNotificationColorAndroidO);
            } else {
                dynamicNotificationColorAndroidO.setDefaultValue(true);
            }
            if (Workspace.supportsNotificationDots(this.context)) {
                dynamicNotificationColorAndroidO.setEnabled(true);
            } else {
                dynamicNotificationColorAndroidO.setEnabled(false);
            }
            // Reads the flag again on each click so the color entry follows the switch; returning
            // true marks the click as handled.
            dynamicNotificationColorAndroidO.setOnPreferenceClickListener(preference -> {
                if (LauncherPrefs.isDynamicDotsColorEnabled(context)) {
                    notificationCountAndroidOColor.setEnabled(false);
                } else {
                    notificationCountAndroidOColor.setEnabled(true);
                }
                return true;
            });
            // Custom dots work like dynamic color but gate the size entry: while custom dots are
            // on, the size chooser is disabled, and it is enabled only when dots are supported.
            final SwitchCustomPreference customDotsAndroidO = (SwitchCustomPreference) this.findPreference("pref_allowCustomDotsAndroidO");
            if (LauncherPrefs.isCustomDotsEnabled(this.context)) {
                notificationCountAndroidOSize.setEnabled(false);
            } else if (!LauncherPrefs.isCustomDotsEnabled(this.context)) {
                if (Workspace.supportsNotificationDots(this.context)) {
                    notificationCountAndroidOSize.setEnabled(true);
                }
            }
            if (Workspace.supportsNotificationDots(this.context)) {
                customDotsAndroidO.setEnabled(true);
            } else {
                customDotsAndroidO.setEnabled(false);
            }
            if (this.getResources().getBoolean(R.bool.allow_custom_dots_android_o)) {
                this.getPreferenceScreen().removePreference(customDotsAndroidO);
            } else {
                customDotsAndroidO.setDefaultValue(true);
            }
            // Reads the custom-dots flag again on each click so the size entry follows the switch.
            customDotsAndroidO.setOnPreferenceClickListener(preference -> {
                if (LauncherPrefs.isCustomDotsEnabled(context)) {
                    notificationCountAndroidOSize.setEnabled(false);
                } else {
                    notificationCountAndroidOSize.setEnabled(true);
                }
                return true;
            });
            final CustomPreference notificationCountColor = (CustomPreference) this.findPreference("pref_notificationCountColor");
            notificationCountColor.setOnPreferenceClickListener(preference -> {
                // A stored value of -1 makes the picker start from the accent color resource
                // instead of the stored color.
                int defaultColor = LauncherPrefs.getNotificationCountColor(activity.getApplicationContext());
                if (defaultColor == -1)
                    defaultColor = ResourceUtils.getColor(context, com.firebase.ui.auth.R.color.colorAccent);
                final ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setColor(defaultColor).setDialogTitle(R.string.choose_color).setDialogId(900).setShowAlphaSlider(true).create();
                dialog.setColorPickerDialogListener(new ColorPickerListener(context));
                dialog.show(getFragmentManager(), "NotificationCatSettings");
                return true;
            });
            final CustomPreference notificationCountTextColor = (CustomPreference) this.findPreference("pref_notificationCountTextColor");
            notificationCountTextColor.setOnPreferenceClickListener(preference -> {
                // Unlike the count background color, the text color has no fallback, so the picker
                // starts from whatever value is stored.
                int defaultColor = LauncherPrefs.getNotificationCountTextColor(activity.getApplicationContext());
                final ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setColor(defaultColor).setDialogTitle(R.string.choose_color).setDialogId(901).setShowAlphaSlider(true).create();
                dialog.setColorPickerDialogListener(new ColorPickerListener(context));
                dialog.show(getFragmentManager(), "NotificationCatSettings");
                return true;
            });
            // The size dialog below writes exactly these four float literals, so == comparisons
            // are enough to map the stored value back to a label. Any other stored value leaves
            // the summary from the XML.
            if (LauncherPrefs.getDotsSize(context) == 0.3f) {
                notificationCountAndroidOSize.setSummary(getString(R.string.notification_count_android_o_size_summary) + ": " + getString(R.string.dots_size_small));
            } else if (LauncherPrefs.getDotsSize(context) == 0.5f) {
                notificationCountAndroidOSize.setSummary(getString(R.string.notification_count_android_o_size_summary) + ": " + getString(R.string.dots_size_normal));
            } else if (LauncherPrefs.getDotsSize(context) == 0.8f) {
                notificationCountAndroidOSize.setSummary(getString(R.string.notification_count_android_o_size_summary) + ": " + getString(R.string.dots_size_big));
            } else if (LauncherPrefs.getDotsSize(context) == 1.0f) {
                notificationCountAndroidOSize.setSummary(getString(R.string.notification_count_android_o_size_summary) + ": " + getString(R.string.dots_size_extra_big));
            }
            // Builds the same parallel label and preview lists as the alignment dialog, with the
            // preview argument rising through 10, 15, 20 and 25. Choosing an entry maps its label
            // to a stored size: small to 0.3, normal to 0.5, big to 0.8 and extra big to 1.0. For
            // example, tapping the third entry gives which = 2 and the "big" label, so the summary
            // becomes that label and 0.8f is stored; on the next start, the check above maps 0.8f
            // back to the same label.
            notificationCountAndroidOSize.setOnPreferenceClickListener(preference -> {
                final List<String> name = new ArrayList();
                final List<Bitmap> icon = new ArrayList();
                name.add(getString(R.string.dots_size_small));
                final Bitmap plainIcon = LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
                final Bitmap newIcon = LauncherUtils.createSizePreview(context, plainIcon, 10);
                icon.add(newIcon);
                name.add(getString(R.string.dots_size_normal));
                final Bitmap plainIcon1 = LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
                final Bitmap newIcon1 = LauncherUtils.createSizePreview(context, plainIcon1, 15);
                icon.add(newIcon1);
                name.add(getString(R.string.dots_size_big));
                final Bitmap plainIcon2 = LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
                final Bitmap newIcon2 = LauncherUtils.createSizePreview(context, plainIcon2, 20);
                icon.add(newIcon2);
                name.add(getString(R.string.dots_size_extra_big));
                final Bitmap plainIcon3 = LauncherUtils.drawableToBitmap(ResourceUtils.getDrawable(activity.getApplicationContext(), R.mipmap.ic_launcher_home));
                final Bitmap newIcon3 = LauncherUtils.createSizePreview(context, plainIcon3, 25);
                icon.add(newIcon3);
                final IconListAdapter adapter = new IconListAdapter(getActivity(), name, icon);
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.alert_choose_type))
                        .setAdapter(adapter, (dialog, which) -> {
                            // Compares the label rather than the index, so the mapping from label
                            // to size holds regardless of the order of the list.
                            if (name.get(which).equals(getString(R.string.dots_size_small))) {
                                notificationCountAndroidOSize.setSummary(getString(R.string.notification_count_android_o_size_summary) + ": " + name.get(which));
                                LauncherPrefs.setDotsSize(activity.getApplicationContext(), 0.3f);
                            } else if (name.get(which).equals(getString(R.string.dots_size_normal))) {
                                notificationCountAndroidOSize.setSummary(getString(R.string.notification_count_android_o_size_summary) + ": " + name.get(which));
                                LauncherPrefs.setDotsSize(activity.getApplicationContext(), 0.5f);
                            } else if (name.get(which).equals(getString(R.string.dots_size_big))) {
                                notificationCountAndroidOSize.setSummary(getString(R.string.notification_count_android_o_size_summary) + ": " + name.get(which));
                                LauncherPrefs.setDotsSize(activity.getApplicationContext(), 0.8f);
                            } else if (name.get(which).equals(getString(R.string.dots_size_extra_big))) {
                                notificationCountAndroidOSize.setSummary(getString(R.string.notification_count_android_o_size_summary) + ": " + name.get(which));
                                LauncherPrefs.setDotsSize(activity.getApplicationContext(), 1.0f);
                            }
                        }).show();
                return true;
            });
            // Enabled only while dots are supported, and the click listener checks support again
            // before starting the app-choice activity.
            final CustomPreference chooseNotificationApp = (CustomPreference) this.findPreference("pref_chooseNotificationApp");
            if (Workspace.supportsNotificationDots(context)) {
                chooseNotificationApp.setEnabled(true);
            } else {
                chooseNotificationApp.setEnabled(false);
            }
            chooseNotificationApp.setOnPreferenceClickListener(preference -> {
                if (Workspace.supportsNotificationDots(context)) {
                    // The activity is started from the fragment's context, which can be the
                    // application context on the oldest API levels, so a flag is set on the intent
                    // before it is started.
                    final Intent intent = new Intent(context, NotificationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent);
                }
                return false;
            });
        }

        /**
         * Sets AppCompat's process-wide default night mode from the stored flag, so the setting
         * reaches beyond this fragment.
         */
        public void applyTheme() {
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        /**
         * Runs for any returning request and repeats the same check as onCreate, so the access
         * entry disappears once the user has enabled the listener and returns if access was
         * revoked; the stored flag is updated on every return.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Re-check notification listener status when returning from settings
            String notificationEnabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            if (notificationEnabled != null && notificationEnabled.contains("com.universallauncher.universallauncher/com.android.launcher3.notification.FlickNotificationListenerService")) {
                LauncherPrefs.setNotificationAccessGranted(context.getApplicationContext(), true);
                getPreferenceScreen().removePreference(notificationAccessPreference);
            } else {
                LauncherPrefs.setNotificationAccessGranted(context.getApplicationContext(), false);
                getPreferenceScreen().addPreference(notificationAccessPreference);
            }
        }

        @Override
        public void onDestroy() {
            // Only delegates to the superclass; the fragment releases nothing of its own here.
            super.onDestroy();
        }
    }
}
