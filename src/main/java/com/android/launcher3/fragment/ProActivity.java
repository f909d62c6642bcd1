/*
 * Builds a settings screen for paid-tier options. It is made of an activity that only hosts a
 * preference fragment, and that fragment, which connects each row to dialogs, verification
 * activities and values stored through AppPreferences. In onCreate the fragment picks a context
 * and dialog theme, enables rows according to Workspace.isProUnlocked, fills summaries from stored
 * values and attaches click listeners. Four gesture rows (home key, long press stored as the
 * recent-key gesture, headset and proximity) each open a list of fixed actions followed by
 * installed apps sorted by label; the tapped label is mapped back to an action code or to a
 * package and class, then stored. Folder-lock rows first confirm an existing password or
 * fingerprint in a separate activity, and onActivityResult opens the next dialog only when that
 * activity reports success.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatDelegate;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.android.launcher3.Workspace;
import com.android.launcher3.security.fingerprint.folder.settingsfolder.FingerprintActivitySettingsFolder;
import com.android.launcher3.security.password.folder.settingsfolder.PasswordActivitySettingsFolder;
import com.android.launcher3.util.custompreference.CustomPreference;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.IconListAdapter;
import unnamed.IconPackInfo;
import unnamed.AppRegistry;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;
import unnamed.UiUtils;

/**
 * Screen shell only: every setting lives in ProSettingsFragment, which fills the whole content
 * area of this activity.
 */
public class ProActivity extends BaseActivity {

    /**
     * Each creation, including a recreation after a configuration change, replaces whatever sits
     * in the content container with a fresh fragment instance, so this method carries no fragment
     * state over. The toolbar is tinted with the pro colour resource before the fragment is
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.pro_color);
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new ProSettingsFragment()).commit();
    }

    /**
     * The up arrow closes the screen with no exit animation. The call to super still runs for
     * every item, including the up arrow, so its return value is what the framework receives even
     * after finish() has been requested.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home)
        {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Clearing the transition on every pause also covers exits that do not pass through
     * onOptionsItemSelected, such as the system back key, so every way out of this screen leaves
     * without animation.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Preference screen inflated from R.xml.pro_preferences. Its handlers fall into three groups:
     * folder-lock flows for password and fingerprint, voice options, and four gesture choosers
     * whose choices are written through AppPreferences. It is a static nested class so the
     * framework can recreate it on its own without an outer activity instance.
     */
    public static class ProSettingsFragment extends PreferenceFragment
    {
        /**
         * Chosen in onCreate by API level and null until then. Every dialog, toast, unlock check
         * and most AppPreferences reads in the click and result handlers go through it, so none of
         * those handlers may run before onCreate has assigned it.
         */
        private Context context;
        /**
         * Style passed to the password, keyword and folder dialogs. The four gesture choosers
         * never read it and are built with the activity's own dialog theme instead.
         */
        private int dialogThemeId;
        /**
         * Kept past onCreate because onFingerprintFolderEnabled and onFingerprintFolderDisabled
         * rewrite its summary when the dialog is answered. It is assigned later in onCreate than
         * the other rows, just before its listener is attached.
         */
        private CustomPreference fingerprintPreference;
        /**
         * Kept past onCreate because onPasswordFolderEnabled and onPasswordFolderDisabled rewrite
         * its summary after the dialog closes.
         */
        private CustomPreference passwordPreference;
        /**
         * Kept past onCreate because saveVoiceCustomText updates its summary and
         * updateVoiceEnabledState enables or disables it when the voice switch is clicked.
         */
        private CustomPreference voiceCustomTextPreference;

        /**
         * Comparator used by Collections.sort in onCreate to order the app part of every chooser.
         * Labels are CharSequence, so both are turned into String first. Labels that are equal
         * ignoring case compare as 0 and, since Collections.sort is stable, keep their registry
         * order relative to each other.
         */
        private static int compareAppNames(IconPackInfo first, IconPackInfo second)
        {
            // Case is ignored, so "alarm" sorts before "Zoom".
            return first.label.toString().compareToIgnoreCase(second.label.toString());
        }

        /**
         * Runs from the password-folder dialog's show listener and colours only the negative
         * (disable) button, leaving the positive button in the theme colour. Doing this on show
         * ensures the buttons exist when getButton is called; the DialogInterface argument is not
         * read.
         */
        private static void tintDialogButton(AlertDialog alertDialog, Context context,
                DialogInterface dialogInterface)
        {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(
                            ResourceUtils.getColor(context, android.R.color.black));
        }

        /**
         * Same colouring as tintDialogButton, attached to the fingerprint-folder dialog instead.
         * Only the negative button is changed, and the DialogInterface argument is ignored.
         */
        private static void tintNegativeButton(AlertDialog alertDialog, Context context,
                DialogInterface dialogInterface)
        {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(
                            ResourceUtils.getColor(context, android.R.color.black));
        }

        /**
         * Cancel listener of the keyword dialog. AlertDialog already dismisses itself when one of
         * its buttons is tapped, so nothing more is needed and the stored keyword stays as it was.
         */
        private static void onCancelClicked(DialogInterface di, int i) { }

        /**
         * Cancel listener of the set-password dialog; as with onCancelClicked, the dialog's own
         * dismissal is the whole effect and the stored password is left untouched.
         */
        private static void onDialogNoOp(DialogInterface di, int i) { }

        /**
         * Positive-button action of the set-password dialog. It stores the first field only when
         * both texts are equal character for character, case included; a mismatch shows a long
         * toast and stores nothing, and the dialog closes either way. Two empty fields are equal,
         * so an empty string can be stored; the click handlers test isEmpty() and treat that the
         * same as no password at all.
         */
        private static void savePasswordIfMatching(EditText passwordText, EditText confirmText,
                Context context, DialogInterface di, int i)
        {
            if (
                    passwordText.getText() != null &&
                    confirmText.getText() != null)
            {
                // Example: "abc" and "abc" stores "abc"; "abc" and "Abc" differ, so only the
                // mismatch toast appears and the earlier password remains.
                if (passwordText.getText().toString().equals(confirmText.getText().toString()))
                    AppPreferences.setPassword(context, passwordText.getText().toString());
                else
                    ToastUtils
                            .makeToast(context, context.getString(R.string.password_mismatch), Toast.LENGTH_LONG, true)
                            .show();
            }
        }

        /**
         * Positive-button action of the keyword dialog. The text is stored exactly as typed, an
         * empty string included, and then read back from AppPreferences so the summary shows the
         * value that was actually saved rather than the raw field contents.
         */
        private void saveVoiceCustomText(EditText editText, Context context, DialogInterface di, int i)
        {
            if (editText.getText() != null)
            {
                AppPreferences.setVoiceCustomText(context, editText.getText().toString());
                // A null read-back leaves the previous summary on the row; a non-null one, even
                // empty, replaces it with the prefix and a colon.
                if (AppPreferences.getVoiceCustomText(context) != null)
                    voiceCustomTextPreference.setSummary(getString(R.string.voice_custom_text_summary) + ": "
                            + AppPreferences.getVoiceCustomText(context));
            }
        }

        /**
         * Enable button of the password-folder dialog. The summary is set before storing 1;
         * onCreate reads any value other than -1 as enabled, so the row and the stored state agree
         * on the next visit as well.
         */
        private void onPasswordFolderEnabled(Context context, DialogInterface dialogInterface,
                int i)
        {
            passwordPreference.setSummary(getString(R.string.folder_password_summary) + ": " + getString(R.string.enabled));
            AppPreferences.setFolderPasswordLock(context, 1);
        }

        /**
         * Disable button: -1 is the exact value onCreate tests for when choosing the disabled
         * summary for this row.
         */
        private void onPasswordFolderDisabled(Context context, DialogInterface dialogInterface, int i)
        {
            passwordPreference.setSummary(getString(R.string.folder_password_summary) + ": " + getString(R.string.disabled));
            AppPreferences.setFolderPasswordLock(context, -1);
        }

        /**
         * Enable button of the fingerprint-folder dialog. It stores 1, the exact value
         * onFingerprintLockClick checks to decide that the current fingerprint must be confirmed
         * before the next change.
         */
        private void onFingerprintFolderEnabled(Context context, DialogInterface dialogInterface,
                int i)
        {
            fingerprintPreference.setSummary(
                    getString(R.string.folder_fingerprint_summary) + ": " +
                    getString(R.string.enabled));
            AppPreferences.setFolderFingerprintLock(context, 1);
        }

        /**
         * Disable button: storing -1 makes onCreate show the disabled summary and lets the next
         * click open the dialog without a fingerprint check.
         */
        private void onFingerprintFolderDisabled(Context context, DialogInterface dialogInterface,
                int i)
        {
            fingerprintPreference.setSummary(
                    getString(R.string.folder_fingerprint_summary) + ": " +
                    getString(R.string.disabled));
            AppPreferences.setFolderFingerprintLock(context, -1);
        }

        /**
         * Click listener of the custom voice action row. The intent is started from the stored
         * context field, which on some API levels is not the activity itself, hence the task flag.
         * No unlock check happens here; access depends only on the row's enabled state set in
         * onCreate.
         */
        private boolean openVoiceActivity(Preference preference)
        {
            Intent intent = new Intent(context, VoiceActivity.class);
            // The voice screen starts in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        /**
         * Click listener of the voice switch. It reads the stored voice flag at click time and
         * enables or disables two rows together: the custom text row held in the field and the
         * custom action row passed in. Only the voice flag decides the outcome in this method.
         */
        private boolean updateVoiceEnabledState(CustomPreference customPreference,
                Preference preference)
        {
            if (AppPreferences.isVoiceEnabled(context))
            {
                voiceCustomTextPreference.setEnabled(true);
                customPreference.setEnabled(true);
            }
            else
            {
                voiceCustomTextPreference.setEnabled(false);
                customPreference.setEnabled(false);
            }
            // Both branches end here, so the click is always reported as handled.
            return true;
        }

        /**
         * Opens the keyword dialog; nothing is stored until its OK button runs
         * saveVoiceCustomText.
         */
        private boolean onVoiceCustomTextClicked(Preference preference)
        {
            showKeywordDialog(dialogThemeId, context);
            return true;
        }

        /**
         * Reset flow. A password counts as set when it is non-null, non-empty and not the literal
         * "NULLPASS". If set, the current one must be confirmed first:
         * PasswordActivitySettingsFolder starts with request code 2002, and onActivityResult opens
         * the set-password dialog only on success. With no password, the set-password dialog opens
         * at once. There is no unlock check in this method; the row's enabled state in onCreate
         * controls access.
         */
        private boolean onPasswordResetClicked(Preference preference)
        {
            // Example: a stored empty string fails the isEmpty test, so the else branch opens the
            // set-password dialog directly without any verification screen.
            if (AppPreferences.getPassword(context) != null && !AppPreferences.getPassword(context).isEmpty()
                    && !AppPreferences.getPassword(context).equals("NULLPASS"))
                startActivityForResult(new Intent(context, PasswordActivitySettingsFolder.class), 2002);
            else
                showSetPasswordDialog(dialogThemeId, context);
            return true;
        }

        /**
         * Password-lock flow, active only with the pro unlock; without it the click does nothing
         * but still returns true. With a password set, using the same three-part test as
         * onPasswordResetClicked, verification runs under request code 2001 and success opens the
         * enable/disable dialog. Without one, the user is first asked to create a password, and
         * that dialog does not change the lock state.
         */
        private boolean onPasswordLockClicked(Preference preference)
        {
            if (Workspace.isProUnlocked(context))
            {
                // Example: a stored "NULLPASS" counts as no password, so this opens the
                // set-password dialog instead of the verification screen.
                if (AppPreferences.getPassword(context) != null && !AppPreferences.getPassword(context).isEmpty()
                        && !AppPreferences.getPassword(context).equals("NULLPASS"))
                    startActivityForResult(new Intent(context, PasswordActivitySettingsFolder.class), 2001);
                else
                    showSetPasswordDialog(dialogThemeId, context);
            }
            return true;
        }

        /**
         * Fingerprint-lock flow. When unlocked and the stored lock state is 1, the current
         * fingerprint must be confirmed first under request code 1001, and onActivityResult shows
         * the enable/disable dialog on success. Any other state, or no unlock, opens that dialog
         * directly. Both paths return false, so the click is not reported as consumed. The row is
         * enabled in onCreate only with the unlock and fingerprint support together.
         */
        private boolean onFingerprintLockClick(Preference preference)
        {
            if (Workspace.isProUnlocked(context))
            {
                // Only exactly 1 triggers verification; -1 or any other stored value falls through
                // to the dialog below.
                int fingerprintState = AppPreferences.getFolderFingerprintLock(context);
                if (fingerprintState == 1)
                {
                    startActivityForResult(new Intent(context, FingerprintActivitySettingsFolder.class), 1001);
                    return false;
                }
            }
            showFingerprintFolderDialog(dialogThemeId, context);
            return false;
        }

        /**
         * Two-button dialog for the fingerprint folder lock. Neither button is gated here, since
         * any verification has already happened before this is called. Its parameters are
         * (themeId, context), the reverse of showPasswordFolderDialog.
         */
        public void showFingerprintFolderDialog(int themeId, Context context)
        {
            AlertDialog dialog = new AlertDialog.Builder(context, themeId).setIcon(R.drawable.sicurezza30)
                    .setTitle(context.getString(R.string.folder_fingerprint_title))
                    .setMessage(context.getString(R.string.folder_fingerprint_message))
                    .setPositiveButton(context.getString(R.string.enable),
                            (di, i) -> onFingerprintFolderEnabled(context, di, i))
                    .setNegativeButton(context.getString(R.string.disable),
                            (di, i) -> onFingerprintFolderDisabled(context, di, i))
                    .create();
            // The show listener captures the local dialog so the button lookup runs only once the
            // dialog is on screen and its buttons exist.
            dialog.setOnShowListener(di -> tintNegativeButton(dialog, context, di));
            dialog.show();
        }

        /**
         * Password counterpart of showFingerprintFolderDialog, reached only from onActivityResult
         * after a successful password check. Its parameters are (context, themeId).
         */
        public void showPasswordFolderDialog(Context context, int themeId)
        {
            AlertDialog dialog = new AlertDialog.Builder(context, themeId).setIcon(R.drawable.sicurezza30)
                    .setTitle(context.getString(R.string.folder_password_title))
                    .setMessage(context.getString(R.string.folder_password_message))
                    .setPositiveButton(context.getString(R.string.enable),
                            (di, i) -> onPasswordFolderEnabled(context, di, i))
                    .setNegativeButton(context.getString(R.string.disable),
                            (di, i) -> onPasswordFolderDisabled(context, di, i))
                    .create();
            // Colours the disable button once shown, the same way the fingerprint dialog does
            // through tintNegativeButton.
            dialog.setOnShowListener(di -> tintDialogButton(dialog, context, di));
            dialog.show();
        }

        /**
         * Builds a two-field form in code: password and confirmation, both masked, with the
         * primary colour tinting each field's underline. Nothing is validated while typing; the
         * comparison happens only in savePasswordIfMatching when OK is tapped. Reached from both
         * password rows and from a confirmed reset in onActivityResult.
         */
        public void showSetPasswordDialog(int themeId, Context context)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, themeId);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // setPadding takes raw pixels, so the visible inset around the fields changes with
            // screen density.
            layout.setPadding(100, 50, 100, 100);
            EditText passwordText = new EditText(context);
            passwordText.setHint(context.getResources().getString(R.string.dialog_password));
            // Combining TYPE_CLASS_TEXT with the password variation masks the typed characters on
            // screen.
            passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // mutate() gives this field its own drawable state, so the colour filter does not
            // spread to other views sharing the same background resource.
            passwordText.getBackground().mutate().setColorFilter(
                    ResourceUtils.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            layout.addView(passwordText);
            EditText confirmText = new EditText(context);
            // Both fields use the same hint text, so they are told apart only by their order in
            // the layout.
            confirmText.setHint(context.getResources().getString(R.string.dialog_password));
            confirmText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmText.getBackground().mutate().setColorFilter(
                    ResourceUtils.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            layout.addView(confirmText);
            builder.setTitle(context.getResources().getString(R.string.dialog_password_title));
            builder.setView(layout);
            builder.setPositiveButton(context.getString(R.string.ok),
                    (di, i) -> savePasswordIfMatching(passwordText, confirmText, context, di, i));
            builder.setNegativeButton(context.getString(R.string.cancel),
                    ProSettingsFragment::onDialogNoOp);
            // show() creates and displays the dialog in one step; no reference is kept, so nothing
            // else in this class can dismiss or update it.
            builder.show();
        }

        /**
         * Single-field dialog for the voice keyword. The field starts empty instead of showing the
         * stored keyword, so tapping OK without typing saves an empty string over the current
         * value.
         */
        public void showKeywordDialog(int themeId, Context context)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, themeId);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(100, 50, 100, 100);
            EditText keywordText = new EditText(context);
            keywordText.setHint(context.getResources().getString(R.string.dialog_keyword));
            // Plain visible text, not masked like the password fields.
            keywordText.setInputType(InputType.TYPE_CLASS_TEXT);
            keywordText.getBackground().mutate().setColorFilter(
                    ResourceUtils.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            layout.addView(keywordText);
            builder.setTitle(context.getResources().getString(R.string.dialog_keyword_title));
            builder.setView(layout);
            // The lambda captures keywordText, so the saved value is whatever the field holds at
            // the moment OK is tapped.
            builder.setPositiveButton(context.getString(R.string.ok),
                    (di, i) -> saveVoiceCustomText(keywordText, context, di, i));
            builder.setNegativeButton(context.getString(R.string.cancel),
                    ProSettingsFragment::onCancelClicked);
            builder.show();
        }

        /**
         * Routes results from the two verification activities. Each request code maps to one
         * follow-up: 1001 to the fingerprint folder dialog when the boolean extra "result" is
         * true, 2001 to the password folder dialog and 2002 to the set-password dialog when
         * "resultPasswordFolder" is true. A cancelled result, a false or absent extra, or any
         * other code does nothing, so stored values stay unchanged.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent)
        {
            // Example: finishing the fingerprint screen with RESULT_OK but result=false shows no
            // dialog.
            if (requestCode == 1001 && resultCode == Activity.RESULT_OK && intent.getBooleanExtra("result", false))
                showFingerprintFolderDialog(dialogThemeId, context);
            // Requests 2001 and 2002 read the same extra; only the request code tells the lock
            // toggle from the password reset.
            if (requestCode == 2001 && resultCode == Activity.RESULT_OK
                    && intent.getBooleanExtra("resultPasswordFolder", false))
                showPasswordFolderDialog(context, dialogThemeId);
            // After a confirmed reset the set-password dialog asks for the new value; saving it
            // still needs both fields to match.
            if (requestCode == 2002 && resultCode == Activity.RESULT_OK
                    && intent.getBooleanExtra("resultPasswordFolder", false))
                showSetPasswordDialog(dialogThemeId, context);
        }

        /**
         * Builds the whole screen once. Order matters: the preferences file name must be set
         * before the XML is inflated, the context field must be chosen before any AppPreferences
         * call, and the voice block near the end overrides, for two rows, the enabled state set by
         * the earlier unlock block.
         */
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Set before addPreferencesFromResource so the rows inflated from XML read and persist
            // their values in this named file rather than the default shared preferences.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            // Every findPreference cast below expects the keys in this XML to exist with these
            // types; a missing key gives null and a different type a ClassCastException.
            addPreferencesFromResource(R.xml.pro_preferences);
            // This local is used for application-context reads and is captured by the chooser
            // lambdas; it is the object getActivity() returns at this point.
            Activity activity = getActivity();

            // Context used for dialogs and checks depends on the running API level
            int sdk = Build.VERSION.SDK_INT;
            // The context kept for dialogs, checks and stored values depends on the API level.
            // From 23 on it is the fragment's own context, on 22 the preference screen's, and
            // below that the activity. Dialogs built later with this context inherit whichever one
            // was picked here.
            context = sdk >= Build.VERSION_CODES.M ? getContext()
                    : sdk == Build.VERSION_CODES.LOLLIPOP_MR1 ? getPreferenceScreen().getContext()
                    : sdk == Build.VERSION_CODES.LOLLIPOP ? getActivity() : activity;
            // API 22 and 23 get the API23 dialog style; every other level, lower or higher, gets
            // AlertDialogCustom. Example: on API 21 or 24 both inequalities hold, so
            // AlertDialogCustom is used; on 23 the first fails and the API23 style is chosen.
            dialogThemeId = sdk != Build.VERSION_CODES.M && sdk != Build.VERSION_CODES.LOLLIPOP_MR1 ? R.style.AlertDialogCustom
                    : R.style.AlertDialogCustomAPI23;

            // The night-mode preference selects the value 2, otherwise 1. Both are passed as they
            // are to AppCompatDelegate before any views are built.
            if (AppPreferences.isNightModeEnabled(context))
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            // Copying into a new list lets the sort order the choosers without reordering
            // AppRegistry.apps itself, which the selection handlers still scan in its own order.
            // The copy is taken once here, so apps added to the registry later appear in the
            // choosers only after the screen is built again.
            ArrayList<IconPackInfo> packs = new ArrayList<>(AppRegistry.apps);
            // Example: labels "Zoom", "alarm" and "Maps" come out as "alarm", "Maps", "Zoom".
            Collections.sort(packs, ProSettingsFragment::compareAppNames);

            // The home and long-press rows are absent from the enable blocks below; they stay
            // clickable, and their choosers check the unlock themselves and show a message when it
            // is missing.
            CustomPreference homeKeyPreference = (CustomPreference) findPreference("pref_proHomeKey");
            CustomPreference homeLongKeyPreference = (CustomPreference) findPreference("pref_proHomeLongKey");
            passwordPreference = (CustomPreference) findPreference("pref_proFolderLockWithPassword");
            CustomPreference resetPasswordPreference =
                    (CustomPreference) findPreference("pref_proFolderResetPassword");
            voiceCustomTextPreference = (CustomPreference) findPreference("pref_proVoiceCustomTextRecon");
            CustomPreference proximityPreference = (CustomPreference) findPreference("pref_proProximityGesture");
            CustomPreference voiceCustomActionPreference =
                    (CustomPreference) findPreference("pref_proVoiceCustomAction");
            CustomPreference headsetPreference = (CustomPreference) findPreference("pref_proHeadsetGesture");
            SwitchCustomPreference voiceEnablePreference =
                    (SwitchCustomPreference) findPreference("pref_proVoiceEnable");

            // One unlock check sets seven rows at once; the fingerprint row gets its own check
            // further down because it also needs hardware support.
            if (Workspace.isProUnlocked(context))
            {
                passwordPreference.setEnabled(true);
                resetPasswordPreference.setEnabled(true);
                voiceCustomTextPreference.setEnabled(true);
                proximityPreference.setEnabled(true);
                voiceCustomActionPreference.setEnabled(true);
                headsetPreference.setEnabled(true);
                voiceEnablePreference.setEnabled(true);
            }
            else
            {
                passwordPreference.setEnabled(false);
                resetPasswordPreference.setEnabled(false);
                voiceCustomTextPreference.setEnabled(false);
                proximityPreference.setEnabled(false);
                voiceCustomActionPreference.setEnabled(false);
                headsetPreference.setEnabled(false);
                voiceEnablePreference.setEnabled(false);
            }

            // Gesture labels are read through the application context, while folder and voice
            // values use the context field. A null label leaves the summary from the XML in place.
            if (AppPreferences.getHomeKeyGestureLabel(activity.getApplicationContext()) != null)
                homeKeyPreference.setSummary(getString(R.string.home_key_summary) + ": "
                        + AppPreferences.getHomeKeyGestureLabel(activity.getApplicationContext()));
            if (AppPreferences.getRecentKeyGestureLabel(activity.getApplicationContext()) != null)
                homeLongKeyPreference.setSummary(getString(R.string.recent_key_summary) + ": "
                        + AppPreferences.getRecentKeyGestureLabel(activity.getApplicationContext()));

            // The lambdas capture activity, the sorted packs list and the row itself; that one
            // packs list is shared by all four choosers.
            homeKeyPreference.setOnPreferenceClickListener(preference ->
                    showHomeKeyChooser(activity, packs, homeKeyPreference, preference));
            homeLongKeyPreference.setOnPreferenceClickListener(preference ->
                    showHomeLongKeyChooser(activity, packs, homeLongKeyPreference, homeKeyPreference, preference));

            // Looked up here rather than with the other rows; the field stays null until this
            // line, so the fingerprint callbacks rely on onCreate having reached it.
            fingerprintPreference = (CustomPreference) findPreference("pref_proFolderLockWithFingerprint");
            // Enabled only when both the unlock and fingerprint support hold; the support check is
            // given the running Launcher instance obtained statically.
            if (Workspace.isProUnlocked(context) && UiUtils.isFingerprintSupported(context, Launcher.getInstance()))
                fingerprintPreference.setEnabled(true);
            else
                fingerprintPreference.setEnabled(false);

            // Only -1 shows disabled; any other stored value, including values never written by
            // this screen, is shown as enabled.
            if (AppPreferences.getFolderFingerprintLock(context) == -1)
                fingerprintPreference.setSummary(
                        getString(R.string.folder_fingerprint_summary) + ": " +
                        getString(R.string.disabled));
            else
                fingerprintPreference.setSummary(
                        getString(R.string.folder_fingerprint_summary) + ": " +
                        getString(R.string.enabled));
            // onFingerprintLockClick returns false, unlike the other listeners in this method,
            // which return true.
            fingerprintPreference.setOnPreferenceClickListener(this::onFingerprintLockClick);

            String passwordState;
            // Same -1 rule as the fingerprint summary above.
            if (AppPreferences.getFolderPasswordLock(context) == -1)
                passwordState = getString(R.string.disabled);
            else
                passwordState = getString(R.string.enabled);
            passwordPreference.setSummary(
                    getString(R.string.folder_password_summary) + ": " + passwordState);
            // Both password rows use the same definition of a set password inside their handlers.
            passwordPreference.setOnPreferenceClickListener(this::onPasswordLockClicked);
            resetPasswordPreference.setOnPreferenceClickListener(this::onPasswordResetClicked);

            // A null keyword leaves the summary from the XML.
            if (AppPreferences.getVoiceCustomText(context) != null)
                voiceCustomTextPreference.setSummary(getString(R.string.voice_custom_text_summary) + ": "
                        + AppPreferences.getVoiceCustomText(context));
            voiceCustomTextPreference.setOnPreferenceClickListener(this::onVoiceCustomTextClicked);

            // Proximity and headset summaries follow the key-gesture pattern: the stored label is
            // appended only when it is non-null.
            if (AppPreferences.getProximityGestureLabel(activity.getApplicationContext()) != null)
                proximityPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": "
                        + AppPreferences.getProximityGestureLabel(activity.getApplicationContext()));
            proximityPreference.setOnPreferenceClickListener(preference ->
                    showProximityKeyChooser(activity, packs, proximityPreference, preference));

            // The action row opens another screen rather than a dialog; its enabled state is
            // decided by the voice block below.
            voiceCustomActionPreference.setOnPreferenceClickListener(this::openVoiceActivity);

            if (AppPreferences.getHeadsetGestureLabel(activity.getApplicationContext()) != null)
                headsetPreference.setSummary(getString(R.string.headset_gesture_summary) + ": "
                        + AppPreferences.getHeadsetGestureLabel(activity.getApplicationContext()));
            // Headset choices are handled by onHeadsetGestureChosen, which updates this same
            // captured row.
            headsetPreference.setOnPreferenceClickListener(preference ->
                    showHeadsetKeyChooser(activity, packs, headsetPreference, preference));

            // This runs after the pro-unlock block: these two rows stay enabled only with the pro
            // unlock and the voice setting on.
            if (Workspace.isProUnlocked(context) && AppPreferences.isVoiceEnabled(context))
            {
                voiceCustomTextPreference.setEnabled(true);
                voiceCustomActionPreference.setEnabled(true);
            }
            else
            {
                voiceCustomTextPreference.setEnabled(false);
                voiceCustomActionPreference.setEnabled(false);
            }

            // When allow_custom_voice is true the switch is taken off the screen, but the local
            // reference remains and still receives the listener below; when false, the switch
            // stays with a default value of true.
            if (getResources().getBoolean(R.bool.allow_custom_voice))
                getPreferenceScreen().removePreference(voiceEnablePreference);
            else
                voiceEnablePreference.setDefaultValue(true);
            // Connects the switch to the custom action row; the custom text row is reached through
            // its field.
            voiceEnablePreference.setOnPreferenceClickListener(preference ->
                    updateVoiceEnabledState(voiceCustomActionPreference, preference));
        }

        /**
         * Only defers to the superclass; dialogs shown by this fragment are not tracked or
         * dismissed here.
         */
        @Override
        public void onDestroy()
        {
            super.onDestroy();
        }

        /**
         * Builds the headset action list and shows it. packs_r and bitmaps_r are parallel: every
         * add to one is paired with an add to the other, so adapter position n has its label at
         * packs_r[n] and its icon at bitmaps_r[n]. Eighteen fixed actions come first, then each
         * sorted app. There is no unlock check before opening; gated actions are checked when
         * chosen.
         */
        private boolean showHeadsetKeyChooser(Activity activity, ArrayList<IconPackInfo> packs,
                CustomPreference gesturePreference,
                Preference preference)
        {
            List<String> packs_r = new ArrayList<>();
            List<Bitmap> bitmaps_r = new ArrayList<>();

            // Position 0 is the clearing entry, which removes the stored headset gesture when
            // chosen.
            packs_r.add(getString(R.string.nothing));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_clear_black_24dp)));

            // Each fixed label is matched by exact string in the handler, so the text added here
            // and the getString there must resolve to the same resource.
            packs_r.add(getString(R.string.fast_finder_integration));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_search_black_24dp)));

            packs_r.add(getString(R.string.show_notification));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_notifications_black_24dp)));

            packs_r.add(getString(R.string.show_app_drawer));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_apps_black_24dp)));

            packs_r.add(getString(R.string.volume_media_max));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp)));

            packs_r.add(getString(R.string.volume_media_min));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp)));

            // This label is read through the context field rather than the fragment; the handler
            // compares it against the fragment's getString of the same resource.
            packs_r.add(context.getString(R.string.google_assistant));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_bubble_chart_black_24dp)));

            packs_r.add(getString(R.string.wifi));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_wifi_black_24dp)));

            packs_r.add(getString(R.string.torch));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_lightbulb_outline_black_24dp)));

            packs_r.add(getString(R.string.bluetooth));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_bluetooth_black_24dp)));

            packs_r.add(getString(R.string.screenshot));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_photo_black_24dp)));

            packs_r.add(getString(R.string.sleep));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp)));

            packs_r.add(getString(R.string.lock_with_delay));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp)));

            packs_r.add(getString(R.string.mode_silent));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp)));

            packs_r.add(getString(R.string.mode_vibrate));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_vibration_black_24dp)));

            packs_r.add(getString(R.string.mode_normal));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp)));

            packs_r.add(getString(R.string.settings));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_settings_black_24dp)));

            // Last fixed entry, at position 17; the apps follow it.
            packs_r.add(context.getString(R.string.settings_flick));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_settings_black_24dp)));

            // Example: with two apps, "alarm" and "Zoom", they land at positions 18 and 19. An app
            // whose label equals a fixed entry's text would be caught by that fixed branch in the
            // handler instead of the app lookup.
            for (IconPackInfo pack : packs)
            {
                packs_r.add(pack.label.toString());
                bitmaps_r.add(pack.icon);
            }

            // The adapter is given both lists; the paired adds above keep their lengths equal.
            IconListAdapter adapter =
                    new IconListAdapter(this.getActivity(), packs_r, bitmaps_r);

            // Built without dialogThemeId, so it uses the activity's default dialog theme. The
            // tapped position and the label list are passed to the handler, which reads the label
            // back from packs_r.
            new AlertDialog.Builder(this.getActivity())
                    .setTitle(getString(R.string.alert_choose_app))
                    .setAdapter
                            (adapter,
                                    (di, which) ->
                                            onHeadsetGestureChosen(packs_r, gesturePreference,
                                                    activity, di, which)

                            ).show();
            // True marks the click as handled whether or not a choice is then made in the dialog.
            return true;
        }

        /**
         * Same list shape as the headset chooser but with sixteen fixed entries, leaving out the
         * assistant and settings_flick entries, and opened only with the pro unlock; otherwise
         * UiUtils.showUnavailableMessage runs and no dialog appears. Choices are stored as the
         * recent-key gesture through onRecentKeyGestureChosen.
         */
        private boolean showHomeLongKeyChooser(Activity activity, ArrayList<IconPackInfo> packs,
                                               CustomPreference gesturePreference,
                                               CustomPreference homeKeyPreference,
                                                Preference preference)
        {
            if (Workspace.isProUnlocked(context)) {
                List<String> packs_r = new ArrayList<>();
                List<Bitmap> bitmaps_r = new ArrayList<>();

                // Position 0 clears the recent-key gesture when chosen.
                packs_r.add(getString(R.string.nothing));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_clear_black_24dp)));

                packs_r.add(getString(R.string.fast_finder_integration));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_search_black_24dp)));

                packs_r.add(getString(R.string.show_notification));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_notifications_black_24dp)));

                packs_r.add(getString(R.string.show_app_drawer));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_apps_black_24dp)));

                packs_r.add(getString(R.string.volume_media_max));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp)));

                packs_r.add(getString(R.string.volume_media_min));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp)));

                packs_r.add(getString(R.string.wifi));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_wifi_black_24dp)));

                packs_r.add(getString(R.string.torch));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_lightbulb_outline_black_24dp)));

                packs_r.add(getString(R.string.bluetooth));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_bluetooth_black_24dp)));

                packs_r.add(getString(R.string.screenshot));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_photo_black_24dp)));

                packs_r.add(getString(R.string.sleep));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp)));

                packs_r.add(getString(R.string.lock_with_delay));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp)));

                packs_r.add(getString(R.string.mode_silent));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp)));

                packs_r.add(getString(R.string.mode_vibrate));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_vibration_black_24dp)));

                packs_r.add(getString(R.string.mode_normal));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp)));

                packs_r.add(getString(R.string.settings));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_settings_black_24dp)));

                // Sorted apps start at position 16 here; for example the first app in label order
                // is position 16.
                for (IconPackInfo pack : packs) {
                    packs_r.add(pack.label.toString());
                    bitmaps_r.add(pack.icon);
                }

                // Both lists are still paired one to one, as in the headset chooser.
                IconListAdapter adapter =
                        new IconListAdapter(this.getActivity(), packs_r, bitmaps_r);

                // The tapped position indexes packs_r. homeKeyPreference is handed on as the
                // home-key row.
                new AlertDialog.Builder(this.getActivity())
                        .setTitle(getString(R.string.alert_choose_app))
                        .setAdapter
                                (adapter,
                                        (di, which) ->
                                                onRecentKeyGestureChosen(packs_r, gesturePreference,
                                                        activity, homeKeyPreference, di, which)

                                ).show();
            } else {
                // The click is still reported as handled on this path.
                UiUtils.showUnavailableMessage(context);
            }
            return true;
        }

        /**
         * Largest list: twenty-four fixed actions, adding brightness levels, volume steps and the
         * feed and assistant entries to the common set, then the sorted apps from position 24. No
         * unlock check before opening; gated entries are checked in onProximityGestureChosen.
         */
        private boolean showProximityKeyChooser(Activity activity, ArrayList<IconPackInfo> packs,
                CustomPreference gesturePreference,
                Preference preference)
        {
            List<String> packs_r = new ArrayList<>();
            List<Bitmap> bitmaps_r = new ArrayList<>();

            // Position 0 clears the stored proximity gesture.
            packs_r.add(getString(R.string.nothing));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_clear_black_24dp)));

            packs_r.add(getString(R.string.fast_finder_integration));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_search_black_24dp)));

            packs_r.add(getString(R.string.show_notification));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_notifications_black_24dp)));

            packs_r.add(getString(R.string.show_app_drawer));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_apps_black_24dp)));

            // The three brightness entries are gated by the pro unlock when chosen in
            // onProximityGestureChosen.
            packs_r.add(getString(R.string.brightness_0_percent));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_brightness_low_black_24dp)));

            packs_r.add(getString(R.string.brightness_50_percent));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_brightness_medium_black_24dp)));

            packs_r.add(getString(R.string.brightness_100_percent));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_brightness_high_black_24dp)));

            // The four volume-step entries, up and down by one step or doubled, are also gated by
            // the unlock in the handler.
            packs_r.add(getString(R.string.volume_up_plus_1));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp)));

            packs_r.add(getString(R.string.volume_up_double));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp)));

            packs_r.add(getString(R.string.volume_down_plus_1));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_volume_down_black_24dp)));

            packs_r.add(getString(R.string.volume_down_double));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_volume_down_black_24dp)));

            // The feed entry is stored without any unlock check when chosen.
            packs_r.add(getString(R.string.google_now_feed));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_chrome_reader_mode_black_24dp)));

            packs_r.add(context.getString(R.string.google_assistant));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_bubble_chart_black_24dp)));

            packs_r.add(getString(R.string.wifi));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_wifi_black_24dp)));

            packs_r.add(getString(R.string.torch));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_lightbulb_outline_black_24dp)));

            packs_r.add(getString(R.string.bluetooth));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_bluetooth_black_24dp)));

            packs_r.add(getString(R.string.screenshot));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_photo_black_24dp)));

            packs_r.add(getString(R.string.sleep));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp)));

            packs_r.add(getString(R.string.lock_with_delay));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp)));

            packs_r.add(getString(R.string.mode_silent));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp)));

            packs_r.add(getString(R.string.mode_vibrate));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_vibration_black_24dp)));

            packs_r.add(getString(R.string.mode_normal));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp)));

            packs_r.add(getString(R.string.settings));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_settings_black_24dp)));

            packs_r.add(context.getString(R.string.settings_flick));
            bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                    activity.getApplicationContext(), R.drawable.ic_settings_black_24dp)));

            // Example: with apps "alarm" and "Zoom", they sit at positions 24 and 25.
            for (IconPackInfo pack : packs)
            {
                packs_r.add(pack.label.toString());
                bitmaps_r.add(pack.icon);
            }

            // Label and icon lists stay aligned by the paired adds above.
            IconListAdapter adapter =
                    new IconListAdapter(this.getActivity(), packs_r, bitmaps_r);

            // Default-themed like the other choosers; the tap goes to onProximityGestureChosen.
            new AlertDialog.Builder(this.getActivity())
                    .setTitle(getString(R.string.alert_choose_app))
                    .setAdapter
                            (adapter,
                                    (di, which) ->
                                            onProximityGestureChosen(packs_r, gesturePreference,
                                                    activity, di, which)

                            ).show();

            // Always reports the click as handled.
            return true;
        }

        /**
         * Same sixteen fixed entries as showHomeLongKeyChooser, in the same order, behind the same
         * unlock check; selections go to onHomeKeyGestureChosen and are stored as the home-key
         * gesture.
         */
        private boolean showHomeKeyChooser(Activity activity, ArrayList<IconPackInfo> packs,
                                       CustomPreference gesturePreference,
                                       Preference preference)
        {
            // Without the unlock the else branch shows a message and no list is built.
            if (Workspace.isProUnlocked(context))
            {
                List<String> packs_r = new ArrayList<>();
                List<Bitmap> bitmaps_r = new ArrayList<>();

                packs_r.add(getString(R.string.nothing));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_clear_black_24dp)));

                packs_r.add(getString(R.string.fast_finder_integration));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_search_black_24dp)));

                packs_r.add(getString(R.string.show_notification));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_notifications_black_24dp)));

                packs_r.add(getString(R.string.show_app_drawer));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_apps_black_24dp)));

                packs_r.add(getString(R.string.volume_media_max));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp)));

                packs_r.add(getString(R.string.volume_media_min));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp)));

                packs_r.add(getString(R.string.wifi));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_wifi_black_24dp)));

                packs_r.add(getString(R.string.torch));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_lightbulb_outline_black_24dp)));

                packs_r.add(getString(R.string.bluetooth));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_bluetooth_black_24dp)));

                packs_r.add(getString(R.string.screenshot));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_photo_black_24dp)));

                packs_r.add(getString(R.string.sleep));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp)));

                packs_r.add(getString(R.string.lock_with_delay));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_screen_lock_portrait_black_24dp)));

                packs_r.add(getString(R.string.mode_silent));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_volume_off_black_24dp)));

                packs_r.add(getString(R.string.mode_vibrate));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_vibration_black_24dp)));

                packs_r.add(getString(R.string.mode_normal));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_volume_up_black_24dp)));

                packs_r.add(getString(R.string.settings));
                bitmaps_r.add(UiUtils.drawableToBitmap(ResourceUtils.getDrawable(
                        activity.getApplicationContext(), R.drawable.ic_settings_black_24dp)));

                // Apps start at position 16 here, after the settings entry at position 15.
                for (IconPackInfo pack : packs)
                {
                    packs_r.add(pack.label.toString());
                    bitmaps_r.add(pack.icon);
                }

                IconListAdapter adapter =
                        new IconListAdapter(this.getActivity(), packs_r, bitmaps_r);

                // Default-themed list dialog; the tap is resolved by label in
                // onHomeKeyGestureChosen.
                new AlertDialog.Builder(this.getActivity())
                        .setTitle(getString(R.string.alert_choose_app))
                        .setAdapter
                                (adapter,
                                        (di, which) ->
                                                onHomeKeyGestureChosen(packs_r, gesturePreference,
                                                        activity, di, which)

                                ).show();
            }
            else
                UiUtils.showUnavailableMessage(context);
            return true;
        }

        /**
         * Maps the tapped label back to an action. Branches compare the label with each fixed
         * string in turn, so the first equal string wins, and anything matching none is treated as
         * an app. Each storing branch sets the summary to the home-key prefix plus the label and
         * calls setHomeKeyGesture with the label and two further values: the action code twice for
         * fixed actions, or a package and class name for apps.
         */
        private void onHomeKeyGestureChosen(List list, CustomPreference customPreference, Activity activity, DialogInterface dialogInterface, int i)
        {
            // list is a raw List of the chooser's labels; each comparison casts and reads element
            // i again.
            if (((String) list.get(i)).equals(getString(R.string.torch)))
            {
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                // For fixed actions the action code fills both the package and class slots.
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "TORCH", "TORCH");
            }
            else if (((String) list.get(i)).equals(getString(R.string.bluetooth)))
            {
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "BLUETOOTH", "BLUETOOTH");
            }
            else if (((String) list.get(i)).equals(getString(R.string.settings)))
            {
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "SETTINGS", "SETTINGS");
            }
            else if (((String) list.get(i)).equals(getString(R.string.wifi)))
            {
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "WIFI", "WIFI");
            }
            else if (((String) list.get(i)).equals(getString(R.string.screenshot)))
            {
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "SCREENSHOT", "SCREENSHOT");
            }
            else if (((String) list.get(i)).equals(getString(R.string.sleep)))
            {
                // The summary is updated first, then enableSleepAction is called, and only after that is
                // the choice stored.
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                UiUtils.enableSleepAction(context);
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "SLEEP", "SLEEP");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_silent)))
            {
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "MODESILENT", "MODESILENT");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_vibrate)))
            {
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "MODEVIBRATE", "MODEVIBRATE");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_normal)))
            {
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "MODENORMAL", "MODENORMAL");
            }
            else if (((String) list.get(i)).equals(getString(R.string.nothing)))
            {
                // Clearing: the summary drops the colon and label, and all three stored values
                // become null.
                customPreference.setSummary(getString(R.string.home_key_summary));
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), null, null, null);
            }
            else if (((String) list.get(i)).equals(getString(R.string.show_notification)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    Workspace.isProUnlocked(context);
                } else {
                    customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "SHOWNOTIFICATION", "SHOWNOTIFICATION");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.show_app_drawer)))
            {
                // Gated entries: without the unlock a message is shown and neither the summary nor
                // the stored gesture changes.
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "SHOWAPPDRAWER", "SHOWAPPDRAWER");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.volume_media_max)))
            {
                // Media volume entries follow the same gate as the drawer entry.
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "VOLUMEMEDIAMAX", "VOLUMEMEDIAMAX");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.volume_media_min)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "VOLUMEMEDIAMIN", "VOLUMEMEDIAMIN");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.lock_with_delay)))
            {
                // Stored without an unlock check.
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "LOCKSCREENDELAY", "LOCKSCREENDELAY");
            }
            else if (((String) list.get(i)).equals(getString(R.string.fast_finder_integration)))
            {
                // The fast_finder_integration entry is accepted only when
                // UiUtils.isFastFinderInstalled and the fast finder preference are both true;
                // otherwise UiUtils.showFastFinderMissing runs and nothing is stored.
                if (UiUtils.isFastFinderInstalled(context) && AppPreferences.isFastFinderEnabled(context))
                {
                    customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), "FASTFINDER", "FASTFINDER");
                }
                else
                    UiUtils.showFastFinderMissing(context);
            }
            else
            {
                // App fallback: the summary is set before the lookup, so it shows the label even
                // when no app matches.
                customPreference.setSummary(getString(R.string.home_key_summary) + ": " + (String) list.get(i));
                String pkg = null;
                String cls = null;
                // Scans the unsorted registry without stopping at a hit, so with duplicate labels,
                // compared ignoring case, the last match in registry order supplies the package
                // and class. If none matches, both stay null and only the label is stored.
                for (IconPackInfo pack : AppRegistry.apps)
                {
                    if (((String) list.get(i)).equalsIgnoreCase(pack.label.toString()))
                    {
                        pkg = pack.component.getPackageName();
                        cls = pack.component.getClassName();
                    }
                }
                // Example: choosing "Maps" when the registry holds one "Maps" entry stores the
                // label plus that component's package name and class name.
                AppPreferences.setHomeKeyGesture(activity.getApplicationContext(), (String) list.get(i), pkg, cls);
            }
        }

        /**
         * homeLPref is the long-press row and homePref the home-key row, as passed from onCreate
         * through showHomeLongKeyChooser. Every branch stores into the recent-key gesture and
         * updates the long-press row.
         */
        private void onRecentKeyGestureChosen(List list, CustomPreference homeLPref, Activity activity, CustomPreference homePref, DialogInterface dialogInterface, int i)
        {
            // Same branch order and gating as onHomeKeyGestureChosen, but every value is written
            // with setRecentKeyGesture and summaries use the recent-key prefix, except the
            // lock_with_delay and fast_finder_integration branches, which use the double-tap and
            // fast finder prefixes.
            if (((String) list.get(i)).equals(getString(R.string.torch)))
            {
                homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                // Fixed codes are passed twice, as in the home-key handler.
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "TORCH", "TORCH");
            }
            else if (((String) list.get(i)).equals(getString(R.string.bluetooth)))
            {
                homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "BLUETOOTH", "BLUETOOTH");
            }
            else if (((String) list.get(i)).equals(getString(R.string.settings)))
            {
                homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "SETTINGS", "SETTINGS");
            }
            else if (((String) list.get(i)).equals(getString(R.string.wifi)))
            {
                homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "WIFI", "WIFI");
            }
            else if (((String) list.get(i)).equals(getString(R.string.screenshot)))
            {
                homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "SCREENSHOT", "SCREENSHOT");
            }
            else if (((String) list.get(i)).equals(getString(R.string.sleep)))
            {
                // Same order of steps for the sleep entry as in the home-key handler.
                homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                // enableSleepAction is called before the choice is stored, so it runs as soon as this
                // entry is picked.
                UiUtils.enableSleepAction(context);
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "SLEEP", "SLEEP");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_silent)))
            {
                homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "MODESILENT", "MODESILENT");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_vibrate)))
            {
                homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "MODEVIBRATE", "MODEVIBRATE");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_normal)))
            {
                homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "MODENORMAL", "MODENORMAL");
            }
            else if (((String) list.get(i)).equals(getString(R.string.nothing)))
            {
                // Choosing the clearing entry resets the summary to the bare prefix and clears the
                // stored recent-key gesture to nulls.
                homeLPref.setSummary(getString(R.string.recent_key_summary));
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), null, null, null);
            }
            else if (((String) list.get(i)).equals(getString(R.string.show_notification)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    Workspace.isProUnlocked(context);
                } else {
                    homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                    AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "SHOWNOTIFICATION", "SHOWNOTIFICATION");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.show_app_drawer)))
            {
                // Without the unlock these gated entries only show the unavailable message and
                // store nothing.
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                    AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "SHOWAPPDRAWER", "SHOWAPPDRAWER");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.volume_media_max)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                    AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "VOLUMEMEDIAMAX", "VOLUMEMEDIAMAX");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.volume_media_min)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                    AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "VOLUMEMEDIAMIN", "VOLUMEMEDIAMIN");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.lock_with_delay)))
            {
                // This summary uses the choose_double_tap_summary prefix rather than the
                // recent-key one.
                homeLPref.setSummary(getString(R.string.choose_double_tap_summary) + ": " + (String) list.get(i));
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "LOCKSCREENDELAY", "LOCKSCREENDELAY");
            }
            else if (((String) list.get(i)).equals(getString(R.string.fast_finder_integration)))
            {
                // Stored only when fast finder is both installed and enabled.
                if (UiUtils.isFastFinderInstalled(context) && AppPreferences.isFastFinderEnabled(context))
                {
                    homeLPref.setSummary(getString(R.string.fast_finder_integration) + ": " + (String) list.get(i));
                    AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), "FASTFINDER", "FASTFINDER");
                }
                else
                    UiUtils.showFastFinderMissing(context);
            }
            else
            {
                // App fallback, with the same lookup as the home-key handler.
                homeLPref.setSummary(getString(R.string.recent_key_summary) + ": " + (String) list.get(i));
                String pkg = null;
                String cls = null;
                // The last case-insensitive label match in registry order wins; no match stores
                // null package and class.
                for (IconPackInfo pack : AppRegistry.apps)
                {
                    if (((String) list.get(i)).equalsIgnoreCase(pack.label.toString()))
                    {
                        pkg = pack.component.getPackageName();
                        cls = pack.component.getClassName();
                    }
                }
                // The label is always stored, even when pkg and cls stay null.
                AppPreferences.setRecentKeyGesture(activity.getApplicationContext(), (String) list.get(i), pkg, cls);
            }
        }

        private void onHeadsetGestureChosen(List list, CustomPreference customPreference, Activity activity, DialogInterface dialogInterface, int i)
        {
            // Headset counterpart of onHomeKeyGestureChosen, writing with setHeadsetGesture and
            // the headset prefix. Beyond the common branches it also recognises the feed,
            // brightness, assistant and settings_flick labels, each with its own fixed code.
            if (((String) list.get(i)).equals(getString(R.string.torch)))
            {
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                // Fixed codes fill both slots, as in the other handlers.
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "TORCH", "TORCH");
            }
            else if (((String) list.get(i)).equals(getString(R.string.bluetooth)))
            {
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "BLUETOOTH", "BLUETOOTH");
            }
            else if (((String) list.get(i)).equals(getString(R.string.settings)))
            {
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "SETTINGS", "SETTINGS");
            }
            else if (((String) list.get(i)).equals(getString(R.string.wifi)))
            {
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "WIFI", "WIFI");
            }
            else if (((String) list.get(i)).equals(getString(R.string.screenshot)))
            {
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "SCREENSHOT", "SCREENSHOT");
            }
            else if (((String) list.get(i)).equals(getString(R.string.sleep)))
            {
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                // enableSleepAction runs before the choice is stored.
                UiUtils.enableSleepAction(context);
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "SLEEP", "SLEEP");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_silent)))
            {
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "MODESILENT", "MODESILENT");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_vibrate)))
            {
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "MODEVIBRATE", "MODEVIBRATE");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_normal)))
            {
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "MODENORMAL", "MODENORMAL");
            }
            else if (((String) list.get(i)).equals(getString(R.string.nothing)))
            {
                // The clearing entry nulls all three headset values and drops the colon and label
                // from the summary.
                customPreference.setSummary(getString(R.string.headset_gesture_summary));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), null, null, null);
            }
            else if (((String) list.get(i)).equals(getString(R.string.show_notification)))
            {
                // Notification, drawer, media volume and brightness entries need the unlock;
                // without it only the message appears.
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "SHOWNOTIFICATION", "SHOWNOTIFICATION");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.show_app_drawer)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "SHOWAPPDRAWER", "SHOWAPPDRAWER");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.volume_media_max)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "VOLUMEMEDIAMAX", "VOLUMEMEDIAMAX");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.volume_media_min)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "VOLUMEMEDIAMIN", "VOLUMEMEDIAMIN");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.google_now_feed)))
            {
                // The feed entry is stored without an unlock check.
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "GOOGLEFEED", "GOOGLEFEED");
            }
            else if (((String) list.get(i)).equals(getString(R.string.brightness_0_percent)))
            {
                // The three brightness levels are stored as three distinct codes, each gated by
                // the unlock.
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "BRIGHTNESSZEROPERCENT", "BRIGHTNESSZEROPERCENT");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.brightness_50_percent)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "BRIGHTNESSFIFTYPERCENT", "BRIGHTNESSFIFTYPERCENT");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.brightness_100_percent)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "BRIGHTNESSMAXPERCENT", "BRIGHTNESSMAXPERCENT");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.google_assistant)))
            {
                // The assistant and settings_flick entries are stored directly, without an unlock
                // check.
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "GOOGLEASSISTANT", "GOOGLEASSISTANT");
            }
            else if (((String) list.get(i)).equals(getString(R.string.settings_flick)))
            {
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "SETTINGSFLICKLAUNCHER", "SETTINGSFLICKLAUNCHER");
            }
            else if (((String) list.get(i)).equals(getString(R.string.lock_with_delay)))
            {
                // This summary uses the double-tap prefix rather than the headset one.
                customPreference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + (String) list.get(i));
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "LOCKSCREENDELAY", "LOCKSCREENDELAY");
            }
            else if (((String) list.get(i)).equals(getString(R.string.fast_finder_integration)))
            {
                // Fast finder is stored only when installed and enabled; otherwise the missing
                // message is shown.
                if (UiUtils.isFastFinderInstalled(context) && AppPreferences.isFastFinderEnabled(context))
                {
                    customPreference.setSummary(getString(R.string.fast_finder_integration) + ": " + (String) list.get(i));
                    AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), "FASTFINDER", "FASTFINDER");
                }
                else
                    UiUtils.showFastFinderMissing(context);
            }
            else
            {
                // App fallback, summary first, then the registry lookup.
                customPreference.setSummary(getString(R.string.headset_gesture_summary) + ": " + (String) list.get(i));
                String pkg = null;
                String cls = null;
                // Registry order, case-insensitive, last match wins; no match leaves package and
                // class null.
                for (IconPackInfo pack : AppRegistry.apps)
                {
                    if (((String) list.get(i)).equalsIgnoreCase(pack.label.toString()))
                    {
                        pkg = pack.component.getPackageName();
                        cls = pack.component.getClassName();
                    }
                }
                // The headset gesture keeps the label even when no component was found.
                AppPreferences.setHeadsetGesture(activity.getApplicationContext(), (String) list.get(i), pkg, cls);
            }
        }

        private void onProximityGestureChosen(List list, CustomPreference customPreference, Activity activity, DialogInterface dialogInterface, int i)
        {
            // Proximity counterpart, writing through setProximityGesture. Besides the common
            // branches it handles four volume-step entries and the brightness entries, all gated
            // by the unlock, plus the feed, settings_flick and assistant entries, which are not
            // gated.
            if (((String) list.get(i)).equals(getString(R.string.torch)))
            {
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                // Fixed codes fill both slots here as well.
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "TORCH", "TORCH");
            }
            else if (((String) list.get(i)).equals(getString(R.string.bluetooth)))
            {
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "BLUETOOTH", "BLUETOOTH");
            }
            else if (((String) list.get(i)).equals(getString(R.string.settings)))
            {
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "SETTINGS", "SETTINGS");
            }
            else if (((String) list.get(i)).equals(getString(R.string.wifi)))
            {
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "WIFI", "WIFI");
            }
            else if (((String) list.get(i)).equals(getString(R.string.screenshot)))
            {
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "SCREENSHOT", "SCREENSHOT");
            }
            else if (((String) list.get(i)).equals(getString(R.string.sleep)))
            {
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                // enableSleepAction runs before the choice is stored.
                UiUtils.enableSleepAction(context);
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "SLEEP", "SLEEP");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_silent)))
            {
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "MODESILENT", "MODESILENT");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_vibrate)))
            {
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "MODEVIBRATE", "MODEVIBRATE");
            }
            else if (((String) list.get(i)).equals(getString(R.string.mode_normal)))
            {
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "MODENORMAL", "MODENORMAL");
            }
            else if (((String) list.get(i)).equals(getString(R.string.nothing)))
            {
                // The clearing entry nulls the stored proximity gesture and resets the summary to
                // the bare prefix.
                customPreference.setSummary(getString(R.string.proximity_gesture_summary));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), null, null, null);
            }
            else if (((String) list.get(i)).equals(getString(R.string.show_notification)))
            {
                // Notification and drawer entries need the unlock here, as in the headset handler.
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "SHOWNOTIFICATION", "SHOWNOTIFICATION");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.show_app_drawer)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "SHOWAPPDRAWER", "SHOWAPPDRAWER");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.volume_up_plus_1)))
            {
                // Volume steps: each stores its own code, for example volume_up_plus_1 stores
                // VOLUMEUPPLUS and volume_down_double stores VOLUMEDOWNDOUBLE.
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "VOLUMEUPPLUS", "VOLUMEUPPLUS");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.volume_up_double)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "VOLUMEUPDOUBLE", "VOLUMEUPDOUBLE");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.volume_down_plus_1)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "VOLUMEDOWNPLUS", "VOLUMEDOWNPLUS");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.volume_down_double)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "VOLUMEDOWNDOUBLE", "VOLUMEDOWNDOUBLE");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.google_now_feed)))
            {
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "GOOGLEFEED", "GOOGLEFEED");
            }
            else if (((String) list.get(i)).equals(getString(R.string.brightness_0_percent)))
            {
                // Brightness codes match the ones the headset handler stores for the same labels.
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "BRIGHTNESSZEROPERCENT", "BRIGHTNESSZEROPERCENT");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.brightness_50_percent)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "BRIGHTNESSFIFTYPERCENT", "BRIGHTNESSFIFTYPERCENT");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.brightness_100_percent)))
            {
                if (!Workspace.isProUnlocked(context)) {
                    UiUtils.showUnavailableMessage(context);
                } else {
                    customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                    AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "BRIGHTNESSMAXPERCENT", "BRIGHTNESSMAXPERCENT");
                }
            }
            else if (((String) list.get(i)).equals(getString(R.string.lock_with_delay)))
            {
                // The double-tap prefix is used for this summary.
                customPreference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "LOCKSCREENDELAY", "LOCKSCREENDELAY");
            }
            else if (((String) list.get(i)).equals(getString(R.string.fast_finder_integration)))
            {
                // Stored only when fast finder is installed and enabled; otherwise the missing
                // message runs.
                if (UiUtils.isFastFinderInstalled(context) && AppPreferences.isFastFinderEnabled(context))
                {
                    customPreference.setSummary(getString(R.string.fast_finder_integration) + ": " + (String) list.get(i));
                    AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "FASTFINDER", "FASTFINDER");
                }
                else
                    UiUtils.showFastFinderMissing(context);
            }
            else if (((String) list.get(i)).equals(getString(R.string.settings_flick)))
            {
                // settings_flick and the assistant entry are tested after fast finder; order only
                // matters if two labels resolve to the same text.
                customPreference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "SETTINGSFLICKLAUNCHER", "SETTINGSFLICKLAUNCHER");
            }
            else if (((String) list.get(i)).equals(getString(R.string.google_assistant)))
            {
                customPreference.setSummary(getString(R.string.choose_double_tap_summary) + ": " + (String) list.get(i));
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), "GOOGLEASSISTANT", "GOOGLEASSISTANT");
            }
            else
            {
                // App fallback, the summary showing the label before the lookup.
                customPreference.setSummary(getString(R.string.proximity_gesture_summary) + ": " + (String) list.get(i));
                String pkg = null;
                String cls = null;
                // Last case-insensitive label match in registry order supplies the component.
                for (IconPackInfo pack : AppRegistry.apps)
                {
                    if (((String) list.get(i)).equalsIgnoreCase(pack.label.toString()))
                    {
                        pkg = pack.component.getPackageName();
                        cls = pack.component.getClassName();
                    }
                }
                // A label with no registry match is still stored, with null package and class.
                AppPreferences.setProximityGesture(activity.getApplicationContext(), (String) list.get(i), pkg, cls);
            }
        }
    }

}
