/*
 * Presents the launcher's security settings screen: locking apps behind a password or fingerprint,
 * and hiding apps. SecurityActivity places SecuritySettingsFragment in its content view, and the
 * fragment wires four preference clicks to a title-sorted copy of AppRegistry.apps. Each click
 * rebuilds the shared arrays of titles and checked states from stored AppPreferences state. It
 * then either shows a multi-choice dialog at once or first launches a verification activity with
 * request code 200, 300 or 301. onActivityResult reopens the matching dialog from those same
 * arrays, and each checkbox change writes to AppPreferences immediately, while the OK and Cancel
 * handlers have empty bodies.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import com.android.launcher3.security.fingerprint.settings.FingerprintActivitySettings;
import com.android.launcher3.security.password.settings.PasswordActivitySettings;
import com.android.launcher3.util.custompreference.CustomPreference;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ResourceUtils;
import unnamed.BaseActivity;
import unnamed.AppRegistry;
import unnamed.IconPackInfo;
import unnamed.ToastUtils;
import unnamed.UiUtils;
import unnamed.AppPreferences;
import unnamed.LauncherFlags;

/**
 * Hosts the security preference fragment; both this activity's onPause and the fragment's
 * onDestroy set LauncherFlags.skipLock to true.
 */
public class SecurityActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);
        // replace, rather than add, swaps out any fragment already in the content container, so
        // the screen holds a single settings fragment.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SecuritySettingsFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow finishes the activity with no transition, but control still falls
        // through, so the result comes from the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        LauncherFlags.skipLock = true;
    }

    public static class SecuritySettingsFragment extends PreferenceFragment {

        /**
         * Rebuilt by each click handler and read again in onActivityResult, so a dialog reopened
         * after verification shows the state captured by the click that launched it.
         */
        private boolean[] checkedIcons = null;
        private CharSequence[] titlesOfIconPack = null;
        /**
         * Filled only by onHideAppClick; each entry has the form "title(component)" for matching
         * in applyAppChoice.
         */
        private CharSequence[] packagesOfIconPack = null;
        private int theme;
        /**
         * Chosen per API level in onCreate and used for every dialog, preference read and activity
         * intent in this fragment.
         */
        private Context context;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before addPreferencesFromResource so the inflated preferences read and
            // write this named file instead of the default one.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.security_preferences);
            Activity activity = getActivity();
            int apiLevel = Build.VERSION.SDK_INT;
            theme = R.style.AlertDialogCustom;
            // The context used for the dialogs depends on the API level
            if (apiLevel >= Build.VERSION_CODES.M) {
                // Fragment.getContext() exists only from API 23, hence the guard; older levels
                // fall back to the preference screen's context or the host activity, and both the
                // LOLLIPOP and lower branches end up with the activity.
                context = getContext();
            } else if (apiLevel == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else if (apiLevel == Build.VERSION_CODES.LOLLIPOP) {
                context = getActivity();
            } else {
                context = activity;
            }
            // Night mode is applied from the stored preference each time the fragment is created.
            AppCompatDelegate.setDefaultNightMode(AppPreferences.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            // Sorting a copy leaves the order of the shared AppRegistry.apps list untouched; the
            // copy is captured by the listeners below, so it reflects the registry only as of this
            // onCreate.
            final ArrayList<IconPackInfo> sortedIconPacks = new ArrayList<>(AppRegistry.apps);
            // String.compareTo is case-sensitive, so "Zoo" sorts before "apple" because uppercase
            // letters have lower code points.
            Collections.sort(sortedIconPacks, (info1, info2) -> compareByTitle(info1, info2));

            CustomPreference fingerprint = (CustomPreference) findPreference("pref_fingerprint");
            // Only disables the preference; the click listener below is still attached.
            if (!UiUtils.isFingerprintSupported(context, Launcher.getInstance())) {
                fingerprint.setEnabled(false);
            }
            fingerprint.setOnPreferenceClickListener(preference -> onFingerprintClick(sortedIconPacks, preference));

            CustomPreference password = (CustomPreference) findPreference("pref_password");
            password.setOnPreferenceClickListener(preference -> onPasswordClick(sortedIconPacks, preference));

            CustomPreference resetPassword = (CustomPreference) findPreference("pref_resetPassword");
            resetPassword.setOnPreferenceClickListener(preference -> onResetPasswordClick(preference));

            CustomPreference appIconHider = (CustomPreference) findPreference("pref_hideApp");
            appIconHider.setOnPreferenceClickListener(preference ->
                    onHideAppClick(sortedIconPacks, preference));
        }

        /**
         * Position i in both arrays describes the i-th app of the sorted list, matching the row
         * order of the dialog. If any app already has a fingerprint lock, the user must pass
         * FingerprintActivitySettings first (request 200); otherwise the picker opens directly.
         * Returning true marks the click as handled.
         */
        private boolean onFingerprintClick(final ArrayList<IconPackInfo> sortedIconPacks, Preference preference) {
            boolean hasFingerprintLockedApp = false;
            // Sized from the registry's current size, which equals the sorted copy's size while
            // the registry has not changed since onCreate.
            checkedIcons = new boolean[AppRegistry.apps.size()];
            titlesOfIconPack = new CharSequence[AppRegistry.apps.size()];

            int count = 0;
            for (IconPackInfo iconPack : sortedIconPacks) {
                if (AppPreferences.isFingerprintLocked(context, iconPack.getAppInfo().getPackageName()) != null) {
                    hasFingerprintLockedApp = true;
                    checkedIcons[count] = true;
                } else {
                    checkedIcons[count] = false;
                }
                titlesOfIconPack[count] = iconPack.title;
                count++;
            }
            if (hasFingerprintLockedApp) {
                startActivityForResult(new Intent(context, FingerprintActivitySettings.class),
                        200);
            } else {
                showFingerprintAppLockDialog(context, theme, titlesOfIconPack, checkedIcons);
            }
            return true;
        }

        /**
         * Checks run in a fixed order: with no stored password the setup dialog wins, even when
         * apps are marked locked; otherwise any locked app forces verification through
         * PasswordActivitySettings (request 300) before the picker; with neither, the picker opens
         * directly.
         */
        private boolean onPasswordClick(final ArrayList<IconPackInfo> sortedIconPacks, Preference preference) {
            boolean hasPasswordProtectedApp = false;
            checkedIcons = new boolean[AppRegistry.apps.size()];
            titlesOfIconPack = new CharSequence[AppRegistry.apps.size()];

            int count = 0;
            for (IconPackInfo iconPack : sortedIconPacks) {
                if (AppPreferences.isPasswordLocked(context, iconPack.getAppInfo().getPackageName()) != null) {
                    hasPasswordProtectedApp = true;
                    checkedIcons[count] = true;
                } else {
                    checkedIcons[count] = false;
                }
                titlesOfIconPack[count] = iconPack.title;
                count++;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("pref_passwordSaved", Context.MODE_PRIVATE);
            // The key name itself goes through UiUtils.encrypt, so it must match the key
            // savePassword writes; when the entry is absent, the encrypted "NULLPASS" default is
            // decrypted and compared with the sentinel below.
            String password = UiUtils.decrypt(sharedPreferences.getString(UiUtils.encrypt("password"),
                    UiUtils.encrypt("NULLPASS")));
            // "NULLPASS" means no password has been set yet
            if (password.equals("NULLPASS")) {
                showPasswordDialog(theme, context);
            } else if (hasPasswordProtectedApp) {
                startActivityForResult(new Intent(context, PasswordActivitySettings.class),
                        300);
            } else {
                showAppLockDialog(context, theme, titlesOfIconPack, checkedIcons);
            }
            return true;
        }

        /**
         * With no stored password this opens the setup dialog; otherwise the current password must
         * be verified (request 301), after which onActivityResult opens the setup dialog so a new
         * password replaces the old one.
         */
        private boolean onResetPasswordClick(Preference preference) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("pref_passwordSaved", Context.MODE_PRIVATE);
            String password = UiUtils.decrypt(sharedPreferences.getString(UiUtils.encrypt("password"),
                    UiUtils.encrypt("NULLPASS")));
            if (password.equals("NULLPASS")) {
                showPasswordDialog(theme, context);
            } else {
                startActivityForResult(new Intent(context, PasswordActivitySettings.class),
                        301);
            }
            return true;
        }

        /**
         * Hidden state is keyed by the flattened component name rather than the package, so two
         * launcher activities from one package are hidden separately.
         */
        private boolean onHideAppClick(final ArrayList<IconPackInfo> sortedIconPacks, Preference preference) {
            checkedIcons = new boolean[AppRegistry.apps.size()];
            titlesOfIconPack = new CharSequence[AppRegistry.apps.size()];
            packagesOfIconPack = new CharSequence[AppRegistry.apps.size()];

            int count = 0;
            for (IconPackInfo iconPack : sortedIconPacks) {
                if (AppPreferences.getHiddenState(context, iconPack.componentName.flattenToString())
                        != null) {
                    checkedIcons[count] = true;
                } else {
                    checkedIcons[count] = false;
                }
                titlesOfIconPack[count] = iconPack.title;
                // Example entry: a title "Camera" with component "com.example/.Main" gives
                // "Camera(com.example/.Main)", the exact string applyAppChoice rebuilds for
                // matching.
                packagesOfIconPack[count] = iconPack.title + "(" + iconPack.componentName.flattenToString() + ")";
                count++;
            }

            // Uses the same style constant that onCreate stores in theme.
            showAppPickerDialog(context, R.style.AlertDialogCustom, titlesOfIconPack,
                    packagesOfIconPack, checkedIcons);
            return true;
        }

        /**
         * Every checkbox change calls toggleFingerprintAppLock at once, so the lock is stored
         * before OK is pressed; the Cancel handler's body is empty, so cancelling leaves those
         * changes in place.
         */
        public static void showFingerprintAppLockDialog(final Context context, int theme, final CharSequence[] titles, final boolean[] checkedItems) {
            new AlertDialog.Builder(context, theme)
                    .setTitle(context.getString(R.string.select_apps))
                    .setMultiChoiceItems(titles, checkedItems, (dialog, which, isChecked) ->
                            toggleFingerprintAppLock(titles, context, dialog, which, isChecked))
                    .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> onFingerprintDialogConfirm(dialog, which))
                    .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> onFingerprintDialogCancel(dialog, which))
                    .create().show();
        }

        /**
         * Same flow as the fingerprint dialog, but toggles go through toggleAppLock and store
         * password locks.
         */
        public static void showAppLockDialog(final Context context, int theme, final CharSequence[] titles, final boolean[] checkedItems) {
            new AlertDialog.Builder(context, theme)
                    .setTitle(context.getString(R.string.select_apps))
                    .setMultiChoiceItems(titles, checkedItems, (dialog, which, isChecked) ->
                            toggleAppLock(titles, context, dialog, which, isChecked))
                    .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> onLockDialogConfirm(dialog, which))
                    .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> onLockDialogCancel(dialog, which))
                    .create().show();
        }

        /**
         * The rows show titles, while toggles pass the parallel "title(component)" array so
         * applyAppChoice can match the exact component.
         */
        public static void showAppPickerDialog(final Context context, int theme, final CharSequence[] titles, final CharSequence[] packages, final boolean[] checkedItems) {
            new AlertDialog.Builder(context, theme)
                    .setTitle(context.getString(R.string.select_apps))
                    .setMultiChoiceItems(titles, checkedItems, (dialog, which, isChecked) ->
                            applyAppChoice(packages, context, dialog, which, isChecked))
                    .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> onAppSelectConfirm(dialog, which))
                    .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> onAppSelectCancel(dialog, which))
                    .create().show();
        }

        /**
         * Builds a two-field password entry dialog; validation happens only when OK is pressed, in
         * savePassword.
         */
        public static void showPasswordDialog(int theme, Context context) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Padding values are raw pixels, so the visible spacing changes with screen density.
            layout.setPadding(100, 50, 100, 100);

            final EditText input1 = new EditText(context);
            input1.setHint(context.getResources().getString(R.string.dialog_password));
            input1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // mutate() gives this field its own drawable state, so the color filter does not reach
            // other views sharing the same background.
            Drawable bg = input1.getBackground().mutate();
            bg.setColorFilter(ResourceUtils.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            layout.addView(input1);

            final EditText input2 = new EditText(context);
            input2.setHint(context.getResources().getString(R.string.dialog_password));
            input2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Drawable bg2 = input2.getBackground().mutate();
            bg2.setColorFilter(ResourceUtils.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            layout.addView(input2);

            builder.setTitle(context.getResources().getString(R.string.dialog_password_title));
            builder.setView(layout);

            // AlertDialog.Builder buttons dismiss the dialog after their handler runs, so on an
            // empty or mismatched entry only a toast appears and the user has to open the dialog
            // again.
            builder.setPositiveButton(context.getString(R.string.ok),
                    (dialog, which) -> {
                        savePassword(input1, input2, context, dialog, which);
                    });
            builder.setNegativeButton(context.getString(R.string.cancel),
                    (dialog, which) -> {
                        onPasswordDialogCancel(dialog, which);
                    });
            builder.show();
        }

        private static int compareByTitle(final IconPackInfo info1, final IconPackInfo info2) {
            return info1.title.toString().compareTo(info2.title.toString());
        }


        private static void onPasswordDialogCancel(DialogInterface dialog, int which) {

        }

        /**
         * The empty check comes first: two empty fields give the "empty" toast, not "mismatch".
         * When both fields match, a hash of the text, not the text itself, is stored under the
         * encrypted key; apply() writes to disk asynchronously.
         */
        private static void savePassword(EditText input1, EditText input2,
                                         Context context, DialogInterface dialog, int which) {
            if (input1.getText().length() > 0 && input2.getText().length() > 0) {
                if (input1.getText().toString().equals(input2.getText().toString())) {
                    SharedPreferences sharedPreferences = context.
                            getSharedPreferences("pref_passwordSaved", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(UiUtils.encrypt("password"),
                            UiUtils.hashPassword(input1.getText().toString()));
                    editor.apply();
                } else {
                    ToastUtils.makeToast(context,
                            context.getString(R.string.password_mismatch), Toast.LENGTH_LONG, true).show();
                }
            } else {
                ToastUtils.makeToast(context, context.getString(R.string.password_empty), Toast.LENGTH_LONG, true).show();
            }
        }

        private static void onAppSelectCancel(DialogInterface dialog, int which) {

        }

        /**
         * The outer loop acts only when check equals which, so at most one pass does any work, and
         * a which outside the registry size changes nothing. The clicked row's key is matched
         * against a "title(component)" string rebuilt for each registry entry, ignoring case, so
         * the sorted row order need not match the registry order.
         */
        private static void applyAppChoice(CharSequence[] packages, Context context, DialogInterface dialog, int which, boolean isChecked) {
            for (int check = 0; check < AppRegistry.apps.size(); check++) {
                if (check == which && isChecked) {
                    CharSequence key = packages[which];
                    for (IconPackInfo iconPack1 : AppRegistry.apps) {
                        String checkname = iconPack1.title.toString() + "(" + iconPack1.componentName.flattenToString() + ")";
                        if (key.toString().equalsIgnoreCase(checkname)) {
                            AppPreferences.addHiddenApp(context, iconPack1.componentName.flattenToString());
                        }
                    }
                } else if (check == which && !isChecked) {
                    CharSequence key = packages[which];
                    for (IconPackInfo iconPack1 : AppRegistry.apps) {
                        String checkname = iconPack1.title.toString() + "(" + iconPack1.componentName.flattenToString() + ")";
                        if(key.toString().equalsIgnoreCase(checkname)){
                            AppPreferences.removeHiddenApp(context, iconPack1.componentName.flattenToString());
                        }
                    }
                }
            }
        }

        private static void onAppSelectConfirm(DialogInterface dialog, int which) {

        }

        private static void onLockDialogCancel(DialogInterface dialog, int which) {

        }

        /**
         * Matching is by title alone, ignoring case, so checking a row locks the package of every
         * registry entry with that title; for example, two apps both titled "Mail" are locked or
         * unlocked together.
         */
        private static void toggleAppLock(CharSequence[] titles, Context context, DialogInterface dialog, int which, boolean isChecked) {
            for (int check = 0; check < AppRegistry.apps.size(); check++) {
                if (check == which && isChecked) {
                    CharSequence key = titles[which];
                    for (IconPackInfo iconPack1 : AppRegistry.apps) {
                        if (key.toString().equalsIgnoreCase(iconPack1.title.toString())) {
                            AppPreferences.addPasswordLock(context, iconPack1.getAppInfo().getPackageName());
                        }
                    }
                } else if (check == which && !isChecked) {
                    CharSequence key = titles[which];
                    for (IconPackInfo iconPack1 : AppRegistry.apps) {
                        if (key.toString().equalsIgnoreCase(iconPack1.title.toString())) {
                            AppPreferences.removePasswordLock(context, iconPack1.getAppInfo().getPackageName());
                        }
                    }
                }
            }
        }

        private static void onLockDialogConfirm(DialogInterface dialog, int which) {

        }

        private static void onFingerprintDialogCancel(DialogInterface dialog, int which) {

        }

        private static void onFingerprintDialogConfirm(DialogInterface dialog, int which) {

        }

        /**
         * Same title-based matching as toggleAppLock, applied to fingerprint locks, so apps
         * sharing a title change together.
         */
        private static void toggleFingerprintAppLock(CharSequence[] titles, Context context, DialogInterface dialog, int which, boolean isChecked) {
            for (int check = 0; check < AppRegistry.apps.size(); check++) {
                if (check == which && isChecked) {
                    CharSequence key = titles[which];
                    for (IconPackInfo iconPack1 : AppRegistry.apps) {
                        if (key.toString().equalsIgnoreCase(iconPack1.title.toString())) {
                            AppPreferences.addFingerprintLock(context, iconPack1.getAppInfo().getPackageName());
                        }
                    }
                } else if (check == which && !isChecked) {
                    CharSequence key = titles[which];
                    for (IconPackInfo iconPack1 : AppRegistry.apps) {
                        if (key.toString().equalsIgnoreCase(iconPack1.title.toString())) {
                            AppPreferences.removeFingerprintLock(context, iconPack1.getAppInfo().getPackageName());
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("result", false)) {
                    showFingerprintAppLockDialog(context, theme, titlesOfIconPack, checkedIcons);
                }
            }

            if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("resultPassword", false)) {
                    // On API 23 exactly, the app picker after password verification uses a
                    // separate dialog style.
                    int appSelectTheme = Build.VERSION.SDK_INT == Build.VERSION_CODES.M ? R.style.AlertDialogCustomAPI23OnAppSelect
                            : R.style.AlertDialogCustom;
                    showAppLockDialog(context, appSelectTheme, titlesOfIconPack, checkedIcons);
                }
            }

            if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("resultPassword", false)) {
                    // Opening the setup dialog after a verified reset lets savePassword overwrite
                    // the stored password.
                    showPasswordDialog(theme, context);
                }
            }
        }

        /**
         * Sets the same flag as the activity's onPause, here when the fragment is torn down.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            LauncherFlags.skipLock = true;
        }
    }
}
