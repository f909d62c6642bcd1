/*
 * Hosts the launcher's miscellaneous settings screen. The activity reads an optional backup file
 * name from an ACTION_VIEW intent and passes it to a preference fragment through the fragment's
 * arguments. The fragment wires click handlers for the default-launcher, restart, backup, restore,
 * battery-saver and reset entries, and removes the toggles whose resource flags are true. Backup
 * creation, restore, delete and share go through ConfigBackup, and each of these first checks
 * write-storage permission, stopping if it has to request it. The restore dialog shares the
 * selectedIndex field with its list and button handlers, so a list tap has to come before a button
 * tap.
 */
package com.alvidex.launcher.activity.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.alvidex.launcher.custompreference.CustomPreference;
import com.alvidex.launcher.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppStateHolder;
import unnamed.BaseActivity;
import unnamed.ConfigBackup;
import unnamed.LauncherDefaults;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

public class VariousActivity extends BaseActivity {

    /**
     * Argument key under which the activity passes the parsed backup name to the fragment; being
     * static, both classes read the same key.
     */
    private static String fileNameKey = "fileNameBackup";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String fileName = null;

        // Only VIEW intents whose data string contains "backup/" yield a name; any other launch
        // leaves fileName null.
        if (Intent.ACTION_VIEW.equals(action) && intent.getDataString().contains("backup/")) {
            // Keeps the text after the last "backup/" and decodes only %20 as a space, so
            // ".../backup/my%20config" becomes "my config" while other percent escapes stay
            // encoded.
            fileName = intent.getDataString().substring(intent.getDataString().lastIndexOf("backup/")).replace("backup/", "")
            .replace("%20", " ");
        }

        LauncherUtils.setupActionBar(this,getSupportActionBar());

        VariousSettingsFragment fragment = new VariousSettingsFragment();
        Bundle args = new Bundle();
        // Stays null when the activity was not opened with ACTION_VIEW on a backup/ URI, and the
        // fragment then skips the automatic restore dialog.
        args.putString(fileNameKey, fileName);
        fragment.setArguments(args);

        // Replacing the content root makes the fragment supply the whole screen.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen with no exit animation; every other item falls through to
        // the superclass.
        if(item.getItemId()==android.R.id.home) {
            finish();
            overridePendingTransition(0,0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Suppresses the transition animation whenever the screen leaves the foreground.
        overridePendingTransition(0,0);
    }


    /*
     * Settings Fragment
     */
    public static class VariousSettingsFragment extends PreferenceFragment {

        private Context context;

        /**
         * Dialog style used only by the create-backup dialog; the restore dialog is built without
         * it.
         */
        private int theme;

        /**
         * Name from the fragment arguments; when it is non-null, the restore dialog opens during
         * creation with a matching entry preselected.
         */
        private String backupFileName;

        /**
         * Position in the restore dialog's file array chosen by a list tap, or -1 when nothing is
         * chosen; each restore, delete and share handler reads it and then resets it to -1.
         */
        private int selectedIndex = -1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set before inflating so the XML entries read and write the launcher's preference
            // file instead of the default one.
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");
            addPreferencesFromResource(R.xml.various_preferences);

            final Activity activity = getActivity();

            //get the correct context for this activity
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                // From API 23 the fragment's own context is used, on API 22 the preference
                // screen's, and on API 21 or lower the hosting activity; this context backs the
                // dialogs, intents and preference reads below.
                context = getContext();
            } else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP_MR1) {
                context = getPreferenceScreen().getContext();
            } else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP) {
                context = getActivity();
            } else {
                context = activity;
            }

            theme = R.style.AlertDialogCustom;
            // Applies the saved night mode app-wide before any dialog below can be shown.
            applyTheme();

            if(getArguments()!=null) {
                backupFileName = getArguments().getString(fileNameKey);

                if(backupFileName!=null) {
                    //show the restore dialog for the opened backup
                    showRestoreDialog(backupFileName);
                }
            }

            //Default launch
            CustomPreference prefAskDefaultLauncher = (CustomPreference)findPreference("pref_askDefaultLauncher");
            // Each listener returns its handler's result, which is always true, so every click
            // counts as consumed.
            prefAskDefaultLauncher.setOnPreferenceClickListener(preference -> onAskDefaultLauncherClick(activity, preference));

            //Restart launcher
            CustomPreference prefAskRestartLauncher = (CustomPreference)findPreference("pref_askRestartLauncher");
            prefAskRestartLauncher.setOnPreferenceClickListener(preference -> onRestartLauncherClick(preference));

            //Backup
            Preference backupPref = findPreference("pref_backup");
            backupPref.setOnPreferenceClickListener(preference -> onBackupClick(preference));

            //Restore
            CustomPreference restorePref = (CustomPreference) findPreference("pref_restore");
            restorePref.setOnPreferenceClickListener(preference -> onRestoreClick(preference));

            //BatterySaver
            SwitchCustomPreference prefAllowBatterySaver = (SwitchCustomPreference)findPreference("pref_allowBatterySaver");
            prefAllowBatterySaver.setOnPreferenceClickListener(preference -> this.onBatterySaverClick(preference));

            // A true resource flag removes the toggle from the screen, otherwise its default
            // becomes true; the three toggles below follow the same rule.
            if (getResources().getBoolean(R.bool.allow_battery_saver)) {
                getPreferenceScreen().removePreference(prefAllowBatterySaver);
            } else {
                prefAllowBatterySaver.setDefaultValue(true);
            }

            //Restore Default
            CustomPreference prefRestoreDefault = (CustomPreference)findPreference("pref_restoreDefault");
            prefRestoreDefault.setOnPreferenceClickListener(preference -> onRestoreDefaultClick(preference));

            //Default Launcher
            SwitchCustomPreference prefForceLauncherDefault = (SwitchCustomPreference) findPreference("pref_forceLauncherDefault");
            if (getResources().getBoolean(R.bool.force_launcher_default)) {
                getPreferenceScreen().removePreference(prefForceLauncherDefault);
            } else {
                prefForceLauncherDefault.setDefaultValue(true);
            }

            //allow Dev mode preference
            SwitchCustomPreference prefAllowDevMode = (SwitchCustomPreference) findPreference("pref_allowDevMode");
            if (getResources().getBoolean(R.bool.allow_dev_mode)) {
                getPreferenceScreen().removePreference(prefAllowDevMode);
            } else {
                prefAllowDevMode.setDefaultValue(true);
            }

            //Add apps on workspace
            SwitchCustomPreference prefAddAppsOnWorkspace = (SwitchCustomPreference) findPreference("pref_addAppsOnWorkspace");
            if (getResources().getBoolean(R.bool.add_apps_on_workspace)) {
                getPreferenceScreen().removePreference(prefAddAppsOnWorkspace);
            } else {
                prefAddAppsOnWorkspace.setDefaultValue(true);
            }

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        public void applyTheme() {
            AppCompatDelegate.setDefaultNightMode(LauncherPrefs.isNightModeEnabled(context) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }

        /**
         * Opens the default-launcher chooser only when this app is not already the default;
         * otherwise a long toast says it already is.
         */
        private boolean onAskDefaultLauncherClick(Activity activity, Preference preference){
            if (!LauncherDefaults.isDefaultLauncher(activity.getApplicationContext())) {
                LauncherUtils.askDefaultLauncher(context);
            } else {
                ToastUtils.showInfo(activity.getApplicationContext(), getResources().getString(R.string.default_launcher_already_set), Toast.LENGTH_LONG);
            }

            return true;
        }

        private boolean onRestartLauncherClick(Preference preference){
            LauncherUtils.restartLauncher(Launcher.getInstance().getController(), context, 0);
            return true;
        }

        private boolean onBackupClick(Preference preference) {

            // When permission is missing, the check only requests it and this tap does nothing
            // more; the dialog opens on a later tap once permission is granted.
            if (hasStoragePermission()) {
                showCreateBackupDialog(theme,context);
            }
            return true;
        }

        private boolean onRestoreClick(Preference preference) {
            if (hasStoragePermission()) {
                // Null means there is no file to preselect, so the list opens with nothing
                // checked.
                showRestoreDialog(null);
            }
            return true;
        }

        private boolean onBatterySaverClick(Preference preference) {
            if (LauncherPrefs.isBatterySaverEnabled(context) && !this.canWriteSettings(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            return true;
        }

        private boolean canWriteSettings(Context context) {
            // From API 23, write access to system settings is checked with
            // Settings.System.canWrite; older releases fall back to an ordinary permission check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.System.canWrite(context);
            }
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        }

        private boolean onRestoreDefaultClick(Preference preference) {
            LauncherUtils.restoreDefaultSettings(context);
            return true;
        }

        /**
         * Asks for a backup name prefilled with the current time as year-month-day_hour-minute. OK
         * only saves, the neutral button saves and then shares under the same name, and Cancel
         * dismisses.
         */
        public void showCreateBackupDialog(int theme,final Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context,theme);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // These padding values are raw pixels, not dp.
            layout.setPadding(100, 50, 100, 100);

            String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm").format(new Date());

            final EditText txt = new EditText(context);

            txt.setText(timeStamp);
            txt.setInputType(InputType.TYPE_CLASS_TEXT);
            // mutate() gives this field its own background drawable, so the tint does not reach
            // other views that share the drawable's state.
            txt.getBackground().mutate().setColorFilter(ResourceUtils.getColor(context, com.firebase.ui.auth.R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);


            layout.addView(txt);
            builder.setTitle(context.getResources().getString(R.string.backup_title));
            builder.setView(layout);
            builder.setPositiveButton(context.getString(R.string.ok), (di,i) -> this.createBackup(txt,di,i));
            builder.setNegativeButton(context.getString(R.string.cancel), (di,i) -> dismissDialog(di,i));
            builder.setNeutralButton(context.getString(R.string.share_config), (di,i) -> this.createAndShareBackup(txt, context, di, i));

            builder.show();
        }

        private static void dismissDialog(DialogInterface dialog, int i) {
            dialog.dismiss();
        }

        private void createAndShareBackup(EditText txt, Context context, DialogInterface dialog, int which){
            if (hasStoragePermission()) {
                // Creation runs before sharing so that a file with this name exists when it is
                // shared.
                ConfigBackup.createBackup(getActivity(), txt.getText().toString());
                ConfigBackup.shareBackup(context, txt.getText().toString());
            }
        }

        private void createBackup(EditText txt, DialogInterface dialog, int which){
            if (hasStoragePermission()) {
                ConfigBackup.createBackup(getActivity(), txt.getText().toString());
            }
        }

        /**
         * Records the list tap only; nothing is restored, deleted or shared until a button is
         * pressed.
         */
        private void selectBackup(DialogInterface dialog, int which){
            selectedIndex = which;
        }

        /**
         * Here which is the pressed button's id, not a list position, so the file comes from
         * selectedIndex. With no selection or no permission, a warning toast shows instead. In
         * every case the selection is cleared and the dialog closed, and after a restore the
         * launcher controller's onBackupRestored runs.
         */
        private void restoreSelectedBackup(CharSequence[] files, DialogInterface dialog, int which) {
            if (hasStoragePermission() && selectedIndex >= 0) {
                ConfigBackup.restoreBackup(getActivity(), files[selectedIndex].toString());
                AppStateHolder.getInstance().getLauncherController().onBackupRestored();
            } else {
                ToastUtils.showWarning(getActivity(),getString(R.string.select_one), Toast.LENGTH_SHORT);
            }
            selectedIndex = -1;
            dialog.dismiss();
        }

        /**
         * Same flow as restore: only a selected file is deleted, then the selection is cleared and
         * the dialog closed.
         */
        private void deleteSelectedBackup(CharSequence[] files, DialogInterface dialog, int which) {
            if (hasStoragePermission() && selectedIndex >= 0) {
                ConfigBackup.deleteBackup(getActivity(), files[selectedIndex].toString());
            } else {
                ToastUtils.showWarning(getActivity(),getString(R.string.select_one), Toast.LENGTH_SHORT);
            }
            selectedIndex = -1;
            dialog.dismiss();
        }

        /**
         * Shares the selected file through the fragment's context, with the same selection and
         * reset rules as restore.
         */
        private void shareSelectedBackup(CharSequence[] files, DialogInterface dialog, int which) {
            if (hasStoragePermission() && selectedIndex >= 0) {
                ConfigBackup.shareBackup(context, files[selectedIndex].toString());
            } else {
                ToastUtils.showWarning(getActivity(),getString(R.string.select_one), Toast.LENGTH_SHORT);
            }
            selectedIndex = -1;
            dialog.dismiss();
        }


        /**
         * Preselects the entry whose name occurs inside fileFound; if several match, the last one
         * wins. For example, files ["a", "ab"] with fileFound "ab" match at 0 and then at 1, so
         * index 1 ends up checked.
         */
        public void showRestoreDialog(String fileFound) {

            // Cleared first so a selection left from an earlier dialog is never reused.
            selectedIndex = -1;

            ArrayList<String> listItems = ConfigBackup.listBackups();
            CharSequence[] files = new CharSequence[listItems.size()];

            for (int i = 0; i < listItems.size(); i++) {
                files[i] = listItems.get(i);

                if(fileFound!=null) {
                    if (fileFound.contains(files[i].toString())) {
                        selectedIndex = i;
                    }
                }
            }

            if(files.length>0) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(getString(R.string.restore_title));
                builder.setIcon(R.mipmap.ic_launcher_home);

                // With selectedIndex at -1, no item starts checked.
                builder.setSingleChoiceItems(files, selectedIndex, (dialog, which) -> this.selectBackup(dialog,which));

                builder.setPositiveButton(getString(R.string.restore_backup), (dialog, which) -> this.restoreSelectedBackup(files,dialog,which));

                builder.setNegativeButton(getString(R.string.delete_backup), (dialog, which) ->this.deleteSelectedBackup(files,dialog,which));
                builder.setNeutralButton(getString(R.string.share_config), (dialog, which) -> this.shareSelectedBackup(files, dialog, which));

                builder.show();
            } else {
                // With no backups found, only a warning toast is shown.
                ToastUtils.showWarning(getActivity(),getString(R.string.imexport_no_backup_found), Toast.LENGTH_SHORT);
                selectedIndex = -1;
            }
        }

        /**
         * Returns true only when the permission is already granted; otherwise it starts the
         * runtime request with code 0 and returns false, so callers skip their action for this
         * tap.
         */
        private boolean checkPermission(String permission) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, 0);
                return false;
            } else {
                return true;
            }
        }

        private boolean hasStoragePermission() {
            return checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
