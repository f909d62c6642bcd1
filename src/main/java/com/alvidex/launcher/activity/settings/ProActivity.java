/*
 * Shows the pro settings screen. A host activity displays a PreferenceFragment that loads
 * pro_preferences into a named preferences file, enables rows by pro status and feature checks,
 * fills summaries from values read through LauncherPrefs, and attaches a handler to each row.
 * Handlers open dialogs whose callbacks write back through LauncherPrefs and then rewrite the same
 * row's summary. The three pickers build parallel label and icon lists, then map the chosen label
 * either to an action code or, for an app title, to that app's package and class. onCreate must
 * run first, because it sets the context, dialogTheme and preference fields that every handler
 * reads.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.launcher3.Workspace;
import com.android.launcher3.fragment.VoiceActivity;
import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.CustomPreferenceFlickPRO;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppRegistry;
import unnamed.BaseActivity;
import unnamed.FingerprintCallback;
import unnamed.FingerprintHelper;
import unnamed.FingerprintStyles;
import unnamed.GestureActionHelper;
import unnamed.IconListAdapter;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

/**
 * Hosts ProSettingsFragment as the whole content view and turns off the activity's transition
 * animations when the screen is left.
 */
public class ProActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is set up before the fragment is attached. replace rather than add means
        // a fragment restored after the activity is recreated is swapped out, not stacked under a
        // second copy.
        LauncherUtils.setupActionBar(this, getSupportActionBar());

        getFragmentManager().beginTransaction().replace(android.R.id.content, new ProSettingsFragment()).commit();
    }

    /**
     * The Up arrow finishes the screen with no exit animation. Every item, Up included, still
     * passes to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The zero-animation override is applied on every pause, not only when the Up arrow finishes
     * the screen.
     */
    @Override
    public void onPause() {
        super.onPause();

        this.overridePendingTransition(0, 0);
    }

    /**
     * Owns every row of the pro screen. Its fields are filled in onCreate and read later by click
     * handlers and dialog callbacks, which run on the main thread after onCreate has returned.
     */
    public static class ProSettingsFragment extends PreferenceFragment {

        /**
         * Chosen per SDK level in onCreate. Every dialog, toast, pro check and LauncherPrefs call
         * made by the handlers goes through this context.
         */
        private Context context;

        /**
         * These three rows are kept as fields rather than locals because dialog callbacks and the
         * voice switch handler, which run outside onCreate, rewrite their summaries or enabled
         * state.
         */
        private CustomPreference passwordPreference;
        private CustomPreference voicePreference;
        private CustomPreference fingerprintPreference;

        /**
         * Style resource passed to the password, keyword and fingerprint dialogs. The three app
         * pickers build their dialogs without it.
         */
        private int dialogTheme;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // This must come before addPreferencesFromResource. The inflated rows then read from
            // and write to this named file, not the default shared preferences.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");

            // Every findPreference below expects a key from this XML. A missing key yields null
            // and the first setEnabled or setSummary call on it throws. A row of another class
            // fails the cast.
            addPreferencesFromResource(R.xml.pro_preferences);

            // ACTIVITY

            final Activity activity = getActivity();

            // CONTEXT

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Fragment.getContext exists only from API 23. API 22 uses the preference screen's
                // context and API 21 and below use the activity. applyThemeMode and all later
                // handlers read this field.
                context = getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                context = getActivity();
            } else {
                context = activity;
            }

            // SET DIALOG THEME

            dialogTheme = (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
                    ? R.style.AlertDialogCustomAPI23
                    : R.style.AlertDialogCustom;

            // UPDATE THEME MODE

            applyThemeMode();

            // SORTED APPS

            final ArrayList<AppInfo> apps = new ArrayList<>(AppRegistry.apps);

            // The copy is sorted, so AppRegistry.apps keeps its own order. All three picker
            // lambdas capture this sorted list, so app rows appear alphabetically as of this
            // onCreate.
            Collections.sort(apps, (lhs, rhs) -> compareAppLabels(lhs, rhs));

            // HOME KEY GESTURE

            final CustomPreference homeKeyPreference = (CustomPreference) findPreference("pref_proHomeKey");

            // The row keyed pref_proHomeLongKey is handled as the recent key throughout: its
            // summary and picker use the recent_key strings and setRecentKeyAction.
            final CustomPreference recentKeyPreference = (CustomPreference) findPreference("pref_proHomeLongKey");

            // FOLDER LOCK PREFERENCE

            passwordPreference = (CustomPreference) findPreference("pref_proFolderLockWithPassword");

            // VOICE PREFERENCE

            voicePreference = (CustomPreference) findPreference("pref_proVoiceCustomTextRecon");

            // GESTURE PREFERENCES

            final CustomPreference proximityPreference = (CustomPreference) findPreference("pref_proProximityGesture");

            // Opens VoiceActivity. Its enabled state is set twice below, and the second pass also
            // depends on the voice flag.
            final CustomPreference customVoicePreference = (CustomPreference) findPreference("pref_proVoiceCustomAction");

            // Its picker opens without any pro check of its own, so at row level the disabled
            // state set below is the pro gate.
            final CustomPreference headsetPreference = (CustomPreference) findPreference("pref_proHeadsetGesture");

            // VOICE SWITCH

            final SwitchCustomPreference switchPreference = (SwitchCustomPreference) findPreference("pref_proVoiceEnable");

            // DISABLE PRO ITEMS IF PRO VERSION IS NOT UNLOCKED

            if (Workspace.isProVersion(context)) {

                // With pro, every gated row is turned on here. The two voice rows are reconsidered
                // further down, so their final state also depends on the voice flag.
                passwordPreference.setEnabled(true);

                voicePreference.setEnabled(true);

                proximityPreference.setEnabled(true);

                customVoicePreference.setEnabled(true);

                headsetPreference.setEnabled(true);

                switchPreference.setEnabled(true);
            } else {
                // Without pro, every gated row is greyed out. A disabled Preference does not
                // deliver clicks, so these handlers are not reached from this screen.
                passwordPreference.setEnabled(false);

                voicePreference.setEnabled(false);

                proximityPreference.setEnabled(false);

                customVoicePreference.setEnabled(false);

                headsetPreference.setEnabled(false);

                switchPreference.setEnabled(false);
            }

            // PRO PREFERENCE

            final CustomPreferenceFlickPRO proPreference = (CustomPreferenceFlickPRO) findPreference("pref_flick_pro_upgrade");

            // With pro unlocked, the upgrade row is removed from the screen instead of being
            // disabled.
            if (Workspace.isProVersion(context)) {
                getPreferenceScreen().removePreference(proPreference);
            }

            // The listener is attached in both cases. A removed row is no longer shown, so it has
            // nothing to receive clicks.
            proPreference.setOnPreferenceClickListener(preference -> onUpgradeClicked(preference));

            // PRO FEATURES

            if (LauncherPrefs.getHomeKeyAction(activity.getApplicationContext()) != null) {
                // The summary becomes the base text, a colon and the stored label. For example, a
                // base of Home key and a stored label Torch gives Home key: Torch. With no stored
                // action the XML summary stays.
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + LauncherPrefs.getHomeKeyAction(activity.getApplicationContext()));
            }

            if (LauncherPrefs.getRecentKeyAction(activity.getApplicationContext()) != null) {
                // Same pattern for the recent key row, reading getRecentKeyAction.
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + LauncherPrefs.getRecentKeyAction(activity.getApplicationContext()));
            }

            // HOME KEY

            homeKeyPreference.setOnPreferenceClickListener(preference -> showHomeKeyPicker(activity, apps, homeKeyPreference, preference));

            // RECENT KEY

            recentKeyPreference.setOnPreferenceClickListener(preference -> showRecentKeyPicker(activity, apps, recentKeyPreference, homeKeyPreference, preference));

            // FOLDER LOCK

            fingerprintPreference = (CustomPreference) findPreference("pref_proFolderLockWithFingerprint");

            // Enabled only when pro, the static fingerprintSupported flag and
            // FingerprintHelper.isAvailable all hold. This check sits outside the pro block above
            // because it needs the two extra fingerprint conditions.
            if (Workspace.isProVersion(context) && LauncherUtils.fingerprintSupported && FingerprintHelper.isAvailable(context)) {
                fingerprintPreference.setEnabled(true);
            } else {
                fingerprintPreference.setEnabled(false);
            }

            // -1 is the disabled marker, and any other stored value, not only 1, is shown as
            // enabled. The dialog callbacks in this class write exactly -1 or 1.
            if (LauncherPrefs.getFolderFingerprintLock(context) == -1) {
                fingerprintPreference.setSummary(getString(R.string.folder_fingerprint_summary) + ": " + getString(R.string.disabled));
            } else {
                fingerprintPreference.setSummary(getString(R.string.folder_fingerprint_summary) + ": " + getString(R.string.enabled));
            }

            // A click may first ask for a fingerprint before the enable or disable dialog appears;
            // see onFingerprintLockClicked.
            fingerprintPreference.setOnPreferenceClickListener(preference -> onFingerprintLockClicked(preference));

            // Uses the same -1 rule as the fingerprint row, applied to the folder password lock
            // value.
            if (LauncherPrefs.getFolderPasswordLock(context) == -1) {
                passwordPreference.setSummary(getString(R.string.folder_password_summary) + ": " + getString(R.string.disabled));
            } else {
                passwordPreference.setSummary(getString(R.string.folder_password_summary) + ": " + getString(R.string.enabled));
            }

            // Leads to either the set-password dialog or the verify-password dialog, depending on
            // whether a password is already stored.
            passwordPreference.setOnPreferenceClickListener(preference -> onPasswordLockClicked(preference));

            // VOICE PREFERENCE

            if (LauncherPrefs.getVoiceCustomText(context) != null) {
                // The same summary is rebuilt by saveVoiceCustomText after the keyword dialog
                // saves, so both places must use the same format.
                voicePreference.setSummary(getString(R.string.voice_custom_text_summary) + ": " + LauncherPrefs.getVoiceCustomText(context));
            }

            voicePreference.setOnPreferenceClickListener(preference -> onKeywordClicked(preference));

            // PROXIMITY GESTURE

            updateMatchingSummaries(context, "PROXIMITY", getString(R.string.proximity_gesture_summary));

            // The choice is left to GestureActionHelper with the key PROXIMITY, the same key
            // updateMatchingSummaries used just above to fill the summary.
            proximityPreference.setOnPreferenceClickListener(preference -> enableProximityGesture(activity, preference));

            // CUSTOM COMMANDS

            customVoicePreference.setOnPreferenceClickListener(preference -> openVoiceActivity(preference));

            // HEADSET GESTURE

            if (LauncherPrefs.getHeadsetGestureAction(activity.getApplicationContext()) != null) {
                // The headset summary follows the home key pattern, reading
                // getHeadsetGestureAction.
                headsetPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + LauncherPrefs.getHeadsetGestureAction(activity.getApplicationContext()));
            }

            // All three pickers receive the same sorted apps list and their own row, so a choice
            // can rewrite that row's summary.
            headsetPreference.setOnPreferenceClickListener(preference -> showHeadsetGesturePicker(activity, apps, headsetPreference, preference));

            // VOICE PREFERENCES CHECKER (Pro and the voice switch on)

            if (Workspace.isProVersion(context) && LauncherPrefs.isVoiceEnabled(context)) {
                // This block runs after the pro block and overrides it for the two voice rows:
                // both now need pro and the voice flag. Example: pro with voice off leaves them
                // disabled, even though the pro block enabled them. Moving this block above that
                // one would undo the rule.
                voicePreference.setEnabled(true);
                customVoicePreference.setEnabled(true);
            } else {
                voicePreference.setEnabled(false);
                customVoicePreference.setEnabled(false);
            }

            // The boolean is a resource, so its value can differ per build or configuration. When
            // it is true the switch row is removed; otherwise the switch's default value is set to
            // true.
            if (getResources().getBoolean(R.bool.allow_custom_voice)) {
                getPreferenceScreen().removePreference(switchPreference);
            } else {
                switchPreference.setDefaultValue(true);
            }

            // The listener reads the stored voice flag at click time and enables or disables the
            // keyword and custom command rows to match.
            switchPreference.setOnPreferenceClickListener(preference -> toggleVoiceControls(customVoicePreference, preference));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * setDefaultNightMode is static and process-wide, so this setting applies to every
         * AppCompat screen created afterward, not just this one. Night mode on maps to
         * MODE_NIGHT_YES; off maps to MODE_NIGHT_NO.
         */
        public void applyThemeMode() {
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        /**
         * The positive button stores 1 through enableFingerprintLock and the negative button
         * stores -1 through disableFingerprintLock; each also rewrites the row summary. Closing
         * the dialog by back or an outside touch writes nothing, because no cancel listener is
         * set.
         */
        public void showFingerprintSetupDialog(int theme, final Context context) {
            AlertDialog dialog = new AlertDialog.Builder(context, theme)
                    .setIcon(R.drawable.sicurezza30)
                    .setTitle(context.getString(R.string.folder_fingerprint_title))
                    .setMessage(context.getString(R.string.folder_fingerprint_message))
                    .setPositiveButton(context.getString(R.string.enable), (dialog1, which) -> enableFingerprintLock(context, dialog1, which))
                    .setNegativeButton(context.getString(R.string.disable), (dialog1, which) -> disableFingerprintLock(context, dialog1, which))
                    .create();

            // Tinting waits for the show callback, when the dialog's buttons exist. The negative
            // button text is drawn black.
            dialog.setOnShowListener(dialog1 -> tintCancelButton(dialog, context, dialog1));

            dialog.show();
        }

        /**
         * The same flow as showFingerprintSetupDialog, applied to the folder password lock value.
         * The parameters come in context, theme order, the reverse of the other dialog helpers, so
         * callers must pass them accordingly.
         */
        public void showPasswordSetupDialog(final Context context, int theme) {
            AlertDialog dialog = new AlertDialog.Builder(context, theme)
                    .setIcon(R.drawable.sicurezza30)
                    .setTitle(context.getString(R.string.folder_password_title))
                    .setMessage(context.getString(R.string.folder_password_message))
                    .setPositiveButton(context.getString(R.string.enable), (dialog1, which) -> enableFolderPassword(context, dialog1, which))
                    .setNegativeButton(context.getString(R.string.disable), (dialog1, which) -> disableFolderPassword(context, dialog1, which))
                    .create();

            // Tints the negative button once the dialog is showing, the same way the fingerprint
            // dialog does.
            dialog.setOnShowListener(dialog1 -> tintNegativeButton(dialog, context, dialog1));

            dialog.show();
        }

        /**
         * Two masked fields must match before savePasswordIfMatching stores a hash and chains into
         * showPasswordSetupDialog; Cancel stores nothing. setPadding takes pixels, so the margins
         * look smaller on denser screens.
         */
        public void showSetPasswordDialog(final int theme, final Context context) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context, theme);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Left and right padding of 100 pixels, top 50 and bottom 100, shared by every text
            // dialog in this class.
            linearLayout.setPadding(100, 50, 100, 100);

            final EditText userText = new EditText(context);
            userText.setHint(context.getResources().getString(R.string.dialog_password));
            // TYPE_CLASS_TEXT combined with the password variation makes the field show masked
            // text.
            userText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            // mutate gives this field its own background drawable state, so the colorPrimary tint
            // does not spread to other fields that share the same drawable.
            userText.getBackground().mutate().setColorFilter(ResourceUtils.getColor(context, com.firebase.ui.auth.R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            linearLayout.addView(userText);

            // The second field lets a typo in one entry be caught by comparison instead of being
            // saved.
            final EditText userTextSec = new EditText(context);
            userTextSec.setHint(context.getResources().getString(R.string.dialog_password));
            userTextSec.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            userTextSec.getBackground().mutate().setColorFilter(ResourceUtils.getColor(context, com.firebase.ui.auth.R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            linearLayout.addView(userTextSec);

            alert.setTitle(context.getResources().getString(R.string.dialog_password_title));
            alert.setView(linearLayout);

            // The lambda captures both fields and reads them only when OK is pressed, not when the
            // dialog is built.
            alert.setPositiveButton(context.getString(R.string.ok), (dialog1, which) -> savePasswordIfMatching(userText, userTextSec, context, theme, dialog1, which));
            // AlertDialog buttons dismiss the dialog themselves, so a no-op handler is enough for
            // Cancel.
            alert.setNegativeButton(context.getString(R.string.cancel), (dialog1, which) -> ignoreDialogDismiss(dialog1, which));
            alert.show();
        }

        /**
         * Shows a single masked field for the current password. The entry
         * is checked against the stored one before the enable/disable dialog is allowed.
         */
        public void showVerifyPasswordDialog(final int theme, final Context context) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context, theme);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(100, 50, 100, 100);

            final EditText userText = new EditText(context);
            userText.setHint(context.getResources().getString(R.string.dialog_password));
            userText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            userText.getBackground().mutate().setColorFilter(ResourceUtils.getColor(context, com.firebase.ui.auth.R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            linearLayout.addView(userText);

            // The title reuses the identification_fingerprint string, which is also the
            // fingerprint prompt's title.
            alert.setTitle(context.getResources().getString(R.string.identification_fingerprint));
            alert.setView(linearLayout);

            // OK hands the single entry to verifyPasswordAndRun; Cancel only dismisses, leaving
            // the lock value as it is.
            alert.setPositiveButton(context.getString(R.string.ok), (dialog1, which) -> verifyPasswordAndRun(userText, context, theme, dialog1, which));
            alert.setNegativeButton(context.getString(R.string.cancel), (dialog1, which) -> ignoreDialogCancel(dialog1, which));
            alert.show();
        }

        /**
         * A single plain, unmasked text field. Whatever is saved is shown verbatim in the keyword
         * row's summary.
         */
        public void showKeywordDialog(final int theme, final Context context) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context, theme);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(100, 50, 100, 100);

            final EditText userText = new EditText(context);
            userText.setHint(context.getResources().getString(R.string.dialog_keyword));
            userText.setInputType(InputType.TYPE_CLASS_TEXT);
            userText.getBackground().mutate().setColorFilter(ResourceUtils.getColor(context, com.firebase.ui.auth.R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            linearLayout.addView(userText);

            alert.setTitle(context.getResources().getString(R.string.dialog_keyword_title));
            alert.setView(linearLayout);

            // OK passes the field to saveVoiceCustomText, which stores the text and then rewrites
            // voicePreference's summary.
            alert.setPositiveButton(context.getString(R.string.ok), (dialog1, which) -> saveVoiceCustomText(userText, context, dialog1, which));
            alert.setNegativeButton(context.getString(R.string.cancel), (dialog1, which) -> ignoreDialogClick(dialog1, which));
            alert.show();
        }

        /**
         * The summary is updated before the value is stored, so the row reflects the choice as the
         * dialog closes. onCreate and onFingerprintLockClicked read the stored -1 as disabled.
         */
        private void disableFingerprintLock(final Context context, DialogInterface dialog, int which) {
            fingerprintPreference.setSummary(getString(R.string.folder_fingerprint_summary) + ": " + getString(R.string.disabled));

            LauncherPrefs.setFolderFingerprintLock(context, -1);
        }

        /**
         * Stores 1. onFingerprintLockClicked treats exactly 1 as the state that needs a
         * fingerprint before this dialog can appear again.
         */
        private void enableFingerprintLock(final Context context, DialogInterface dialog, int which) {
            fingerprintPreference.setSummary(getString(R.string.folder_fingerprint_summary) + ": " + getString(R.string.enabled));

            LauncherPrefs.setFolderFingerprintLock(context, 1);
        }

        /**
         * Stores -1 but leaves the stored password hash in place, so the next click on the row
         * goes through verification, not setup.
         */
        private void disableFolderPassword(final Context context, DialogInterface dialog, int which) {
            passwordPreference.setSummary(getString(R.string.folder_password_summary) + ": " + getString(R.string.disabled));

            LauncherPrefs.setFolderPasswordLock(context, -1);
        }

        /**
         * Stores 1. The password hash was already saved, by savePasswordIfMatching, before this
         * dialog opened.
         */
        private void enableFolderPassword(final Context context, DialogInterface dialog, int which) {
            passwordPreference.setSummary(getString(R.string.folder_password_summary) + ": " + getString(R.string.enabled));

            LauncherPrefs.setFolderPasswordLock(context, 1);
        }

        /**
         * Orders by label, ignoring case. For titles Zoom, apple and Bank the result is apple,
         * Bank, Zoom; a case-sensitive order would give Bank, Zoom, apple. A null title throws
         * during the sort.
         */
        private static int compareAppLabels(AppInfo lhs, AppInfo rhs) {
            return lhs.title.toString().compareToIgnoreCase(rhs.title.toString());
        }

        /**
         * Runs from the password setup dialog's show listener, once the buttons exist; before
         * that, getButton would have nothing to return.
         */
        private static void tintNegativeButton(AlertDialog dialog, final Context context, DialogInterface dialog1) {
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(ResourceUtils.getColor(context, android.R.color.black));
        }

        /**
         * Applies the same black tint as tintNegativeButton; the fingerprint setup dialog uses it.
         */
        private static void tintCancelButton(AlertDialog dialog, final Context context, DialogInterface dialog1) {
            Button nButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            nButton.setTextColor(ResourceUtils.getColor(context, android.R.color.black));
        }

        /**
         * Cancel for the set-password dialog. The button click already dismisses the dialog, so
         * there is nothing left to do.
         */
        private static void ignoreDialogDismiss(DialogInterface dialog, int which) {
            // DISMISS
        }

        /**
         * Cancel for the verify-password dialog. Nothing is stored and the lock value stays
         * unchanged.
         */
        private static void ignoreDialogCancel(DialogInterface dialog, int which) {
            // DISMISS
        }

        /**
         * Cancel for the keyword dialog. The stored keyword and the row summary stay as they were.
         */
        private static void ignoreDialogClick(DialogInterface dialog, int which) {
            // DISMISS
        }

        /**
         * Saves the typed text as it is, then reads it back through LauncherPrefs to build the
         * summary. The row therefore shows the stored value, not the field contents.
         */
        private void saveVoiceCustomText(EditText userText, final Context context, DialogInterface dialog, int which) {
            if (userText.getText() != null) {

                String valueData = userText.getText().toString();

                LauncherPrefs.setVoiceCustomText(context, valueData);

                if (LauncherPrefs.getVoiceCustomText(context) != null) {
                    voicePreference.setSummary(getString(R.string.voice_custom_text_summary) + ": " + LauncherPrefs.getVoiceCustomText(context));
                }
            }
        }

        /**
         * Example: abc and abc are equal, so hashPassword(abc) is stored and the enable or disable
         * dialog opens. abc and abd differ, so a long toast appears and neither the hash nor the
         * lock value changes.
         */
        private void savePasswordIfMatching(EditText passwordField, EditText confirmField, final Context context, final int theme, DialogInterface dialog, int which) {
            if (passwordField.getText() != null && confirmField.getText() != null) {

                String password = passwordField.getText().toString();
                String confirmPassword = confirmField.getText().toString();

                if (password.equals(confirmPassword)) {

                    // Only the value returned by hashPassword is written here, never the typed
                    // text itself.
                    String encrypted = LauncherUtils.hashPassword(passwordField.getText().toString());

                    LauncherPrefs.setStoredPassword(context, encrypted);

                    // Chaining straight into the setup dialog means that setting a password also
                    // asks whether the folder lock should be turned on.
                    showPasswordSetupDialog(context, theme);
                } else {
                    ToastUtils.showInfo(context, context.getString(R.string.password_mismatch), Toast.LENGTH_LONG);
                }
            }
        }

        /**
         * The entered text is checked against the stored password. If no password is stored,
         * the result is the same "not valid" toast as a wrong entry. Only a match opens the
         * enable/disable dialog.
         */
        private void verifyPasswordAndRun(EditText passwordField, final Context context, final int theme, DialogInterface dialog, int which) {
            if (passwordField.getText() != null) {
                String savedPassword = LauncherPrefs.getPassword(context);

                // The null check runs first, so checkPassword is only called when a value is
                // stored. The typed text is passed first and the stored value second.
                if (savedPassword != null && LauncherUtils.checkPassword(passwordField.getText().toString(), savedPassword)) {
                    showPasswordSetupDialog(context, theme);
                } else {
                    ToastUtils.showInfo(context, context.getString(R.string.password_not_valid), Toast.LENGTH_LONG);
                }
            }
        }

        /**
         * Uses the dialogTheme and context fields set in onCreate. Returning true marks the click
         * as handled.
         */
        private boolean onKeywordClicked(Preference preference) {
            showKeywordDialog(dialogTheme, context);

            return true;
        }

        /**
         * With pro, the first click sets a password and later clicks must verify it; both paths
         * end in showPasswordSetupDialog. Without pro nothing opens, but the click is still
         * reported as handled.
         */
        private boolean onPasswordLockClicked(Preference preference) {
            if (Workspace.isProVersion(context)) {
                if (LauncherPrefs.getPassword(context) == null) {
                    showSetPasswordDialog(dialogTheme, context);
                } else {
                    showVerifyPasswordDialog(dialogTheme, context);
                }
            }

            return true;
        }

        /**
         * When pro holds and the lock is stored as exactly 1, the setup dialog sits behind a
         * fingerprint prompt. If support or availability fails at click time, nothing opens. Every
         * other case opens the dialog directly. Unlike the other handlers, this one returns false.
         */
        private boolean onFingerprintLockClicked(Preference preference) {
            if (Workspace.isProVersion(context) && LauncherPrefs.getFolderFingerprintLock(context) == 1) {
                if (LauncherUtils.fingerprintSupported && FingerprintHelper.isAvailable(context)) {
                    // The helper is configured in one chain, and show starts the prompt. Only
                    // onSuccess leads on to the setup dialog.
                    FingerprintHelper.with(context).setTitle(R.string.identification_fingerprint).setDescription(R.string.desc_fingerprint).setCallback(new FingerprintCallback() {
                        @Override
                        public void onSuccess() {
                            // On success the setup dialog opens with the fragment's dialogTheme
                            // and context fields.
                            showFingerprintSetupDialog(dialogTheme, context);
                        }

                        // A failure leaves the lock value and the summary unchanged, and no dialog
                        // opens.
                        @Override
                        public void onFailure() {
                        }
                    }).setStyle(FingerprintStyles.INSTANCE.getStyle()).show();
                }
            } else {
                showFingerprintSetupDialog(dialogTheme, context);
            }

            return false;
        }

        /**
         * The row itself opens the upgrade listing (CustomPreferenceFlickPRO.onClick); the click
         * is consumed here.
         */
        private boolean onUpgradeClicked(Preference preference) {
            return true;
        }

        /**
         * NEW_TASK is required when starting an activity from a context that is not an activity.
         */
        private boolean openVoiceActivity(Preference preference) {
            // Uses the context field chosen in onCreate, which below API 23 may be the activity or
            // the screen's context.
            Intent intent = new Intent(context, VoiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;
        }

        /**
         * Static, because it uses only its arguments. The row is passed to GestureActionHelper
         * together with the PROXIMITY key.
         */
        private static boolean enableProximityGesture(final Activity activity, Preference preference) {

            GestureActionHelper.chooseGestureAction(activity, preference, "PROXIMITY");

            return true;
        }

        /**
         * Without pro, the pro dialog opens instead of the picker. There are 16 fixed entries at
         * indices 0 to 15, then one entry per sorted app from index 16. listItem and listIcon grow
         * together, so index i in one list matches index i in the other.
         */
        private boolean showHomeKeyPicker(final Activity activity, final ArrayList<AppInfo> apps, final CustomPreference homeKeyPreference, Preference preference) {
            if (Workspace.isProVersion(context)) {

                final List<String> listItem = new ArrayList<>();
                final List<Bitmap> listIcon = new ArrayList<>();

                // Nothing stays first, so index 0 always clears the action.
                listItem.add(getString(R.string.nothing));

                Drawable nothingIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_clear_black_24dp);

                // drawableToBitmap is needed because listIcon holds bitmaps, the same type as
                // app.iconBitmap.
                listIcon.add(LauncherUtils.drawableToBitmap(nothingIcon));

                // The fast finder entry is offered even when that integration is absent; the check
                // happens only after it is chosen.
                listItem.add(getString(R.string.fast_finder_integration));

                Drawable searchIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_search_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(searchIcon));

                listItem.add(getString(R.string.show_notification));

                Drawable notificationIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_notifications_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(notificationIcon));

                listItem.add(getString(R.string.show_app_drawer));

                Drawable appsIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_apps_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(appsIcon));

                listItem.add(getString(R.string.volume_media_max));

                Drawable volumeUpIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(volumeUpIcon));

                listItem.add(getString(R.string.volume_media_min));

                Drawable volumeDownIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(volumeDownIcon));

                listItem.add(getString(R.string.wifi));

                Drawable wifiIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_wifi_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(wifiIcon));

                listItem.add(getString(R.string.torch));

                Drawable torchIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_lightbulb_outline_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(torchIcon));

                listItem.add(getString(R.string.bluetooth));

                Drawable bluetoothIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_bluetooth_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(bluetoothIcon));

                listItem.add(getString(R.string.screenshot));

                Drawable screenshotIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_photo_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(screenshotIcon));

                listItem.add(getString(R.string.sleep));

                Drawable lockIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(lockIcon));

                listItem.add(getString(R.string.lock_with_delay));

                Drawable delayIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(delayIcon));

                listItem.add(getString(R.string.mode_silent));

                // Silent reuses the volume-off icon of volume_media_min. Entries are told apart by
                // label, not by icon.
                Drawable silentIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(silentIcon));

                listItem.add(getString(R.string.mode_vibrate));

                Drawable vibrateIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_vibration_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(vibrateIcon));

                listItem.add(getString(R.string.mode_normal));

                Drawable normalIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(normalIcon));

                listItem.add(getString(R.string.settings));

                Drawable settingsIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_settings_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(settingsIcon));

                // Apps follow the fixed entries. With three apps, for example, they take indices
                // 16, 17 and 18.
                for (AppInfo app : apps) {

                    listItem.add(app.title.toString());

                    listIcon.add(app.iconBitmap);
                }

                // The adapter and the builder use getActivity, and the builder takes the default
                // theme, not dialogTheme.
                IconListAdapter adapter = new IconListAdapter(getActivity(), listItem, listIcon);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(getString(R.string.alert_choose_app));

                // The list click passes the row index as which, and applyHomeKeyAction turns it
                // back into a label through listItem.
                builder.setAdapter(adapter, (dialog, which) -> applyHomeKeyAction(listItem, homeKeyPreference, activity, dialog, which)).show();

            } else {
                LauncherUtils.showProDialog(context);
            }

            return true;
        }

        /**
         * Dispatches on label text, not index, testing fixed labels first. An app whose title
         * equals a fixed label, such as the torch label, is stored as that built-in action.
         * Built-ins store the label and the same code twice; apps store the label, package and
         * class.
         */
        private void applyHomeKeyAction(final List<String> listItem, final CustomPreference homeKeyPreference, final Activity activity, DialogInterface dialog, int which) {
            if (listItem.get(which).equals(getString(R.string.torch))) {
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "TORCH", "TORCH");
            } else if (listItem.get(which).equals(getString(R.string.bluetooth))) {
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "BLUETOOTH", "BLUETOOTH");
            } else if (listItem.get(which).equals(getString(R.string.settings))) {
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "SETTINGS", "SETTINGS");
            } else if (listItem.get(which).equals(getString(R.string.wifi))) {
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "WIFI", "WIFI");
            } else if (listItem.get(which).equals(getString(R.string.screenshot))) {
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "SCREENSHOT", "SCREENSHOT");
            } else if (listItem.get(which).equals(getString(R.string.sleep))) {
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                // Sleep is the only choice that also calls enableSleepAction, and that call runs
                // before the action is stored.
                LauncherUtils.enableSleepAction(context);
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "SLEEP", "SLEEP");
            } else if (listItem.get(which).equals(getString(R.string.mode_silent))) {
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "MODESILENT", "MODESILENT");
            } else if (listItem.get(which).equals(getString(R.string.mode_vibrate))) {
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "MODEVIBRATE", "MODEVIBRATE");
            } else if (listItem.get(which).equals(getString(R.string.mode_normal))) {
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "MODENORMAL", "MODENORMAL");
            } else if (listItem.get(which).equals(getString(R.string.nothing))) {
                // Nothing resets the summary to the bare base text and stores three nulls, which
                // the null check in onCreate reads as no action.
                homeKeyPreference.setSummary(getString(R.string.home_key_summary));
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), null, null, null);
            } else if (listItem.get(which).equals(getString(R.string.show_notification))) {
                if (Workspace.isProVersion(context)) {
                    homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "SHOWNOTIFICATION", "SHOWNOTIFICATION");
                } else {
                    Workspace.isProVersion(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.show_app_drawer))) {
                // The app drawer and both media volume entries are stored only with pro; otherwise
                // the pro dialog opens and the old action stays.
                if (Workspace.isProVersion(context)) {
                    homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "SHOWAPPDRAWER", "SHOWAPPDRAWER");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.volume_media_max))) {
                if (Workspace.isProVersion(context)) {
                    homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "VOLUMEMEDIAMAX", "VOLUMEMEDIAMAX");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.volume_media_min))) {
                if (Workspace.isProVersion(context)) {
                    homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "VOLUMEMEDIAMIN", "VOLUMEMEDIAMIN");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.lock_with_delay))) {
                // Lock with delay needs no pro check here, unlike the entries just above it.
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "LOCKSCREENDELAY", "LOCKSCREENDELAY");
            } else if (listItem.get(which).equals(getString(R.string.fast_finder_integration))) {
                // Fast finder is stored only if it is installed and enabled in LauncherPrefs.
                // Otherwise showFastFinderMissing runs, and the previous action and summary stay.
                if (LauncherUtils.isFastFinderInstalled(context) && LauncherPrefs.isFastFinderEnabled(context)) {
                    homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), "FASTFINDER", "FASTFINDER");
                } else {
                    LauncherUtils.showFastFinderMissing(context);
                }
            } else {
                // Any other label is treated as an app title. The summary is set before the
                // lookup, so it changes even if no app matches.
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": " + listItem.get(which));

                String componentPackage = null;
                String componentClass = null;

                // The search runs over AppRegistry.apps, not the sorted copy, ignores case and has
                // no break. With two apps titled Mail, the later one in registry order wins. If no
                // app matches, null package and class are stored with the label.
                for (AppInfo app : AppRegistry.apps) {
                    if (listItem.get(which).equalsIgnoreCase(app.title.toString())) {
                        componentPackage = app.componentName.getPackageName();
                        componentClass = app.componentName.getClassName();
                    }
                }

                LauncherPrefs.setHomeKeyAction(activity.getApplicationContext(), listItem.get(which), componentPackage, componentClass);
            }
        }

        /**
         * The same picker as the home key, with the same 16 fixed entries in the same order;
         * choices go to applyRecentKeyAction.
         */
        private boolean showRecentKeyPicker(final Activity activity, final ArrayList<AppInfo> apps, final CustomPreference recentKeyPreference, final CustomPreference homeKeyPreference, Preference preference) {
            if (Workspace.isProVersion(context)) {

                final List<String> listItem = new ArrayList<>();
                final List<Bitmap> listIcon = new ArrayList<>();

                listItem.add(getString(R.string.nothing));

                Drawable nothingIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_clear_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(nothingIcon));

                listItem.add(getString(R.string.fast_finder_integration));

                Drawable searchIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_search_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(searchIcon));

                listItem.add(getString(R.string.show_notification));

                Drawable notificationIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_notifications_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(notificationIcon));

                listItem.add(getString(R.string.show_app_drawer));

                Drawable appsIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_apps_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(appsIcon));

                listItem.add(getString(R.string.volume_media_max));

                Drawable volumeUpIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(volumeUpIcon));

                listItem.add(getString(R.string.volume_media_min));

                Drawable volumeDownIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(volumeDownIcon));

                listItem.add(getString(R.string.wifi));

                Drawable wifiIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_wifi_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(wifiIcon));

                listItem.add(getString(R.string.torch));

                Drawable torchIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_lightbulb_outline_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(torchIcon));

                listItem.add(getString(R.string.bluetooth));

                Drawable bluetoothIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_bluetooth_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(bluetoothIcon));

                listItem.add(getString(R.string.screenshot));

                Drawable screenshotIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_photo_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(screenshotIcon));

                listItem.add(getString(R.string.sleep));

                Drawable lockIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(lockIcon));

                listItem.add(getString(R.string.lock_with_delay));

                Drawable delayIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(delayIcon));

                listItem.add(getString(R.string.mode_silent));

                Drawable silentIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(silentIcon));

                listItem.add(getString(R.string.mode_vibrate));

                Drawable vibrateIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_vibration_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(vibrateIcon));

                listItem.add(getString(R.string.mode_normal));

                Drawable normalIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(normalIcon));

                listItem.add(getString(R.string.settings));

                Drawable settingsIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_settings_black_24dp);

                listIcon.add(LauncherUtils.drawableToBitmap(settingsIcon));

                for (AppInfo app : apps) {

                    listItem.add(app.title.toString());

                    listIcon.add(app.iconBitmap);
                }

                IconListAdapter adapter = new IconListAdapter(getActivity(), listItem, listIcon);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(getString(R.string.alert_choose_app));

                // The click index is mapped back to a label in applyRecentKeyAction, the same way
                // as for the home key.
                builder.setAdapter(adapter, (dialog, which) -> applyRecentKeyAction(listItem, recentKeyPreference, activity, homeKeyPreference, dialog, which)).show();

            } else {
                LauncherUtils.showProDialog(context);
            }

            return true;
        }

        /**
         * Mirrors applyHomeKeyAction, but writes setRecentKeyAction and the recent_key_summary
         * text. The label-first matching, the fast finder check and the app lookup work the same
         * way.
         */
        private void applyRecentKeyAction(final List<String> listItem, final CustomPreference recentKeyPreference, final Activity activity, final CustomPreference homeKeyPreference, DialogInterface dialog, int which) {
            if (listItem.get(which).equals(getString(R.string.torch))) {
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "TORCH", "TORCH");
            } else if (listItem.get(which).equals(getString(R.string.bluetooth))) {
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "BLUETOOTH", "BLUETOOTH");
            } else if (listItem.get(which).equals(getString(R.string.settings))) {
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "SETTINGS", "SETTINGS");
            } else if (listItem.get(which).equals(getString(R.string.wifi))) {
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "WIFI", "WIFI");
            } else if (listItem.get(which).equals(getString(R.string.screenshot))) {
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "SCREENSHOT", "SCREENSHOT");
            } else if (listItem.get(which).equals(getString(R.string.sleep))) {
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                // As for the home key, sleep calls enableSleepAction before the action is stored.
                LauncherUtils.enableSleepAction(context);
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "SLEEP", "SLEEP");
            } else if (listItem.get(which).equals(getString(R.string.mode_silent))) {
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "MODESILENT", "MODESILENT");
            } else if (listItem.get(which).equals(getString(R.string.mode_vibrate))) {
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "MODEVIBRATE", "MODEVIBRATE");
            } else if (listItem.get(which).equals(getString(R.string.mode_normal))) {
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "MODENORMAL", "MODENORMAL");
            } else if (listItem.get(which).equals(getString(R.string.nothing))) {
                // Stores three nulls, so onCreate leaves the base recent key summary on the next
                // visit.
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary));
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), null, null, null);
            } else if (listItem.get(which).equals(getString(R.string.show_notification))) {
                if (Workspace.isProVersion(context)) {
                    recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "SHOWNOTIFICATION", "SHOWNOTIFICATION");
                } else {
                    Workspace.isProVersion(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.show_app_drawer))) {
                if (Workspace.isProVersion(context)) {
                    recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "SHOWAPPDRAWER", "SHOWAPPDRAWER");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.volume_media_max))) {
                if (Workspace.isProVersion(context)) {
                    recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "VOLUMEMEDIAMAX", "VOLUMEMEDIAMAX");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.volume_media_min))) {
                if (Workspace.isProVersion(context)) {
                    recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "VOLUMEMEDIAMIN", "VOLUMEMEDIAMIN");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.lock_with_delay))) {
                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "LOCKSCREENDELAY", "LOCKSCREENDELAY");
            } else if (listItem.get(which).equals(getString(R.string.fast_finder_integration))) {
                // Stored only when fast finder is installed and enabled; otherwise the missing
                // notice shows and nothing changes.
                if (LauncherUtils.isFastFinderInstalled(context) && LauncherPrefs.isFastFinderEnabled(context)) {
                    recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), "FASTFINDER", "FASTFINDER");
                } else {
                    LauncherUtils.showFastFinderMissing(context);
                }
            } else {

                recentKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": " + listItem.get(which));

                String componentPackage = null;
                String componentClass = null;

                // Same lookup as for the home key: registry order, case ignored, and the last
                // match wins.
                for (AppInfo app : AppRegistry.apps) {
                    if (listItem.get(which).equalsIgnoreCase(app.title.toString())) {
                        componentPackage = app.componentName.getPackageName();
                        componentClass = app.componentName.getClassName();
                    }
                }

                LauncherPrefs.setRecentKeyAction(activity.getApplicationContext(), listItem.get(which), componentPackage, componentClass);

            }
        }

        /**
         * Unlike the two key pickers, this one opens without a pro check; pro is enforced per
         * entry in applyHeadsetGesture. google_assistant comes after the volume entries and
         * settings_flick after settings, giving 18 fixed entries, indices 0 to 17, before the
         * sorted apps.
         */
        private boolean showHeadsetGesturePicker(final Activity activity, final ArrayList<AppInfo> apps, final CustomPreference headsetGesturePreference, Preference preference) {

            final List<String> listItem = new ArrayList<>();
            final List<Bitmap> listIcon = new ArrayList<>();

            listItem.add(getString(R.string.nothing));

            Drawable nothingIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_clear_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(nothingIcon));

            listItem.add(getString(R.string.fast_finder_integration));

            Drawable searchIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_search_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(searchIcon));

            listItem.add(getString(R.string.show_notification));

            Drawable notificationIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_notifications_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(notificationIcon));

            listItem.add(getString(R.string.show_app_drawer));

            Drawable appsIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_apps_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(appsIcon));

            listItem.add(getString(R.string.volume_media_max));

            Drawable volumeUpIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(volumeUpIcon));

            listItem.add(getString(R.string.volume_media_min));

            Drawable volumeDownIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(volumeDownIcon));

            // This label comes from context rather than the fragment's getString;
            // applyHeadsetGesture compares it against the fragment's getString of the same
            // resource.
            listItem.add(context.getString(R.string.google_assistant));

            Drawable assistantIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_bubble_chart_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(assistantIcon));

            listItem.add(getString(R.string.wifi));

            Drawable wifiIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_wifi_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(wifiIcon));

            listItem.add(getString(R.string.torch));

            Drawable torchIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_lightbulb_outline_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(torchIcon));

            listItem.add(getString(R.string.bluetooth));

            Drawable bluetoothIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_bluetooth_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(bluetoothIcon));

            listItem.add(getString(R.string.screenshot));

            Drawable screenshotIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_photo_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(screenshotIcon));

            listItem.add(getString(R.string.sleep));

            Drawable lockIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(lockIcon));

            listItem.add(getString(R.string.lock_with_delay));

            Drawable delayIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(delayIcon));

            listItem.add(getString(R.string.mode_silent));

            Drawable silentIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(silentIcon));

            listItem.add(getString(R.string.mode_vibrate));

            Drawable vibrateIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_vibration_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(vibrateIcon));

            listItem.add(getString(R.string.mode_normal));

            Drawable normalIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(normalIcon));

            listItem.add(getString(R.string.settings));

            Drawable settingsIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_settings_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(settingsIcon));

            // Shares the settings icon; the handler tells the two settings entries apart by label.
            listItem.add(context.getString(R.string.settings_flick));

            Drawable flickSettingsIcon = ResourceUtils.getDrawable(activity.getApplicationContext(), R.drawable.ic_settings_black_24dp);

            listIcon.add(LauncherUtils.drawableToBitmap(flickSettingsIcon));

            // With the two extra entries, the first sorted app here sits at index 18, not 16.
            for (AppInfo app : apps) {

                listItem.add(app.title.toString());

                listIcon.add(app.iconBitmap);
            }

            IconListAdapter adapter = new IconListAdapter(getActivity(), listItem, listIcon);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getString(R.string.alert_choose_app));

            // The click index is turned back into a label in applyHeadsetGesture.
            builder.setAdapter(adapter, (dialog, which) -> applyHeadsetGesture(listItem, headsetGesturePreference, activity, dialog, which)).show();

            return true;
        }

        /**
         * Uses the same label dispatch as the key handlers, writing setHeadsetGestureAction and
         * the headset_gesture_summary text. Without pro, choosing the notification, app drawer or
         * volume entries shows the pro dialog and stores nothing.
         */
        private void applyHeadsetGesture(final List<String> listItem, final CustomPreference headsetGesturePreference, final Activity activity, DialogInterface dialog, int which) {
            if (listItem.get(which).equals(getString(R.string.torch))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "TORCH", "TORCH");
            } else if (listItem.get(which).equals(getString(R.string.bluetooth))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "BLUETOOTH", "BLUETOOTH");
            } else if (listItem.get(which).equals(getString(R.string.settings))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "SETTINGS", "SETTINGS");
            } else if (listItem.get(which).equals(getString(R.string.wifi))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "WIFI", "WIFI");
            } else if (listItem.get(which).equals(getString(R.string.screenshot))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "SCREENSHOT", "SCREENSHOT");
            } else if (listItem.get(which).equals(getString(R.string.sleep))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                // Sleep calls enableSleepAction here too before the action is stored.
                LauncherUtils.enableSleepAction(context);
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "SLEEP", "SLEEP");
            } else if (listItem.get(which).equals(getString(R.string.mode_silent))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "MODESILENT", "MODESILENT");
            } else if (listItem.get(which).equals(getString(R.string.mode_vibrate))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "MODEVIBRATE", "MODEVIBRATE");
            } else if (listItem.get(which).equals(getString(R.string.mode_normal))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "MODENORMAL", "MODENORMAL");
            } else if (listItem.get(which).equals(getString(R.string.nothing))) {
                // Stores three nulls, so onCreate skips the headset summary and the base text
                // stays.
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), null, null, null);
            } else if (listItem.get(which).equals(getString(R.string.show_notification))) {
                if (Workspace.isProVersion(context)) {
                    headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "SHOWNOTIFICATION", "SHOWNOTIFICATION");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.show_app_drawer))) {
                if (Workspace.isProVersion(context)) {
                    headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "SHOWAPPDRAWER", "SHOWAPPDRAWER");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.volume_media_max))) {
                if (Workspace.isProVersion(context)) {
                    headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "VOLUMEMEDIAMAX", "VOLUMEMEDIAMAX");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.volume_media_min))) {
                if (Workspace.isProVersion(context)) {
                    headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "VOLUMEMEDIAMIN", "VOLUMEMEDIAMIN");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.google_now_feed))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "GOOGLEFEED", "GOOGLEFEED");
            } else if (listItem.get(which).equals(getString(R.string.brightness_0_percent))) {
                if (Workspace.isProVersion(context)) {
                    headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "BRIGHTNESSZEROPERCENT", "BRIGHTNESSZEROPERCENT");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.brightness_50_percent))) {
                if (Workspace.isProVersion(context)) {
                    headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "BRIGHTNESSFIFTYPERCENT", "BRIGHTNESSFIFTYPERCENT");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.brightness_100_percent))) {
                if (Workspace.isProVersion(context)) {
                    headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "BRIGHTNESSMAXPERCENT", "BRIGHTNESSMAXPERCENT");
                } else {
                    LauncherUtils.showProDialog(context);
                }
            } else if (listItem.get(which).equals(getString(R.string.google_assistant))) {
                // google_assistant needs no pro check and stores its own code twice, like the
                // other built-ins.
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "GOOGLEASSISTANT", "GOOGLEASSISTANT");
            } else if (listItem.get(which).equals(getString(R.string.settings_flick))) {
                // settings_flick is matched before the app lookup and stores a code distinct from
                // plain settings.
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "SETTINGSFLICKLAUNCHER", "SETTINGSFLICKLAUNCHER");
            } else if (listItem.get(which).equals(getString(R.string.lock_with_delay))) {
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "LOCKSCREENDELAY", "LOCKSCREENDELAY");
            } else if (listItem.get(which).equals(getString(R.string.fast_finder_integration))) {
                // Same fast finder check as the key handlers.
                if (LauncherUtils.isFastFinderInstalled(context) && LauncherPrefs.isFastFinderEnabled(context)) {
                    headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));
                    LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), "FASTFINDER", "FASTFINDER");
                } else {
                    LauncherUtils.showFastFinderMissing(context);
                }
            } else {
                // As with the keys, any label that matches no fixed entry is resolved as an app
                // title.
                headsetGesturePreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + listItem.get(which));

                String componentPackage = null;
                String componentClass = null;

                // Registry order, case ignored and the last match wins. If no app matches, null
                // package and class are stored with the label.
                for (AppInfo app : AppRegistry.apps) {
                    if (listItem.get(which).equalsIgnoreCase(app.title.toString())) {
                        componentPackage = app.componentName.getPackageName();
                        componentClass = app.componentName.getClassName();
                    }
                }

                LauncherPrefs.setHeadsetGestureAction(activity.getApplicationContext(), listItem.get(which), componentPackage, componentClass);
            }
        }

        /**
         * Reads the voice flag through LauncherPrefs when the switch is clicked and sets both
         * voice rows to match. Unlike onCreate, this handler does not recheck pro.
         */
        private boolean toggleVoiceControls(CustomPreference customVoice, Preference preference) {
            if (LauncherPrefs.isVoiceEnabled(context)) {
                voicePreference.setEnabled(true);
                customVoice.setEnabled(true);
            } else {
                voicePreference.setEnabled(false);
                customVoice.setEnabled(false);
            }

            return true;
        }

        /**
         * gestureKey is the gesture key for LauncherPrefs and also the
         * substring to match. Every key in gesturePreferenceKeys that contains it, ignoring case,
         * gets the summary. For example, "pref_proProximityGesture" lowercased contains
         * "proximity". Each matching key must name a CustomPreference on this screen, or the cast
         * or the setSummary call fails. If no action is stored, no summary is touched.
         */
        private void updateMatchingSummaries(Context context, String gestureKey, String summary) {
            if (LauncherPrefs.getGestureAction(context, gestureKey) != null) {
                // Several keys in gesturePreferenceKeys may contain the gesture name, and each
                // matching key gets the same summary.
                for (String prefsName : LauncherPrefs.gesturePreferenceKeys) {
                    if (prefsName.toLowerCase().contains(gestureKey.toLowerCase())) {
                        CustomPreference preference = (CustomPreference) findPreference(prefsName);
                        // The null test uses getGestureAction, but the text shown comes from
                        // getGestureActionLabel for the same key.
                        preference.setSummary(summary + ": " + LauncherPrefs.getGestureActionLabel(context, gestureKey));
                    }
                }
            }
        }
    }
}
