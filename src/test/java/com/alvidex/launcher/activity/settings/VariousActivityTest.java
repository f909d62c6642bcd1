/*
 * Tests for the miscellaneous settings screen. They cover naming, listing, restoring, sharing and
 * deleting backups; offering a restore for a backup opened by a VIEW intent; the storage
 * permission request; restoring defaults while keeping the licence; the default-launcher and
 * restart rows; and the battery saver's write-settings request. ScreensKit gives the screen's
 * PreferenceFragment and clicks rows, picks list entries and presses dialog buttons. setDevMode
 * writes two marker preferences whose values show whether a restore took effect.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.launcher3.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.ConfigBackup;
import unnamed.ScreensKit;

@RunWith(RobolectricTestRunner.class)
public class VariousActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // The permission is granted before every test so that backups can be written; the
        // permission test denies it again itself.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Building the activity from the given intent lets a VIEW intent reach the screen's startup
     * handling.
     */
    private static PreferenceFragment open(Intent intent) {
        return ScreensKit.fragment(Robolectric.buildActivity(VariousActivity.class, intent).setup().get());
    }

    private PreferenceFragment open() {
        return open(new Intent(app, VariousActivity.class));
    }

    private void backUp(PreferenceFragment screen, String name) {
        ScreensKit.click(screen, "pref_backup");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(name);
        ScreensKit.press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    private void setDevMode(boolean on) {
        // On writes true and 1, off writes false and 2, so restoring a backup taken while on
        // changes both keys back. commit writes synchronously, so the values are in place before
        // the backup reads them.
        AppPreferences.getPrefs(app).edit().putBoolean("pref_allowDevMode", on).putInt("pref_sleepMode", on ? 1 : 2).commit();
    }

    @Test
    public void backupIsNamedListedAndRestoredFromTheChosenOne() {
        setDevMode(true);
        AppPreferences.setLicenseKey(app, "test-key");
        // A Launcher runs first so the restore can be seen to replace it.
        Launcher home = Robolectric.buildActivity(Launcher.class).setup().get();
        PreferenceFragment screen = open();
        backUp(screen, "my config");
        // listBackups gives names, so the single backup shows up under the name typed into the
        // dialog.
        assertEquals("[my config]", ConfigBackup.listBackups().toString());

        // The markers are flipped after the backup, so only a real restore sets them to true and 1
        // again.
        setDevMode(false);
        ScreensKit.click(screen, "pref_restore");
        ScreensKit.choose("my config");
        ScreensKit.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppPreferences.getPrefs(app).getBoolean("pref_allowDevMode", false));
        assertEquals(1, AppPreferences.getPrefs(app).getInt("pref_sleepMode", 0));
        // isPro stays true, so the licence key came through the backup and restore.
        assertTrue(AppPreferences.isPro(app));
        assertNotSame(home, Launcher.getInstance()); // the home screen reloaded
    }

    @Test
    public void backupFileOpenedWithViewIsOfferedForRestore() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.externalstorage.documents/document/primary%3Abackup%2Fx")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // not a backup/ URI: no restore offered
        setDevMode(true);
        backUp(open(), "my config");
        setDevMode(false);
        // A VIEW URI under the backups authority with path backup/<name> (the space encoded as
        // %20) raises a dialog whose positive button restores that backup.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.universallauncher.universallauncher.backups/backup/my%20config")));
        ScreensKit.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppPreferences.getPrefs(app).getBoolean("pref_allowDevMode", false));
    }

    @Test
    public void backupIsSharedAndDeleted() {
        PreferenceFragment screen = open();
        backUp(screen, "old");
        ScreensKit.click(screen, "pref_restore");
        ScreensKit.choose("old");
        // In the restore dialog, neutral shares the chosen backup, negative deletes it and
        // positive restores it.
        ScreensKit.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The share is wrapped in a chooser; the SEND intent is its EXTRA_INTENT, and its stream
        // URI ends with the backup's path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/backup/old"));

        ScreensKit.click(screen, "pref_restore");
        ScreensKit.choose("old");
        ScreensKit.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // After the only backup is deleted the list is empty, and the restore row then only shows
        // a toast.
        assertTrue(ConfigBackup.listBackups().isEmpty());
        ScreensKit.click(screen, "pref_restore");
        assertEquals("No backup found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupWithoutStoragePermissionAsksForIt() {
        // Denying the permission overrides the grant made in grantStorage.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceFragment screen = open();
        ScreensKit.click(screen, "pref_backup");
        // Without the permission, the backup row requests it instead of showing the name dialog.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen.getActivity()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void restoreDefaultsClearsTheSettingsButTheLicence() {
        setDevMode(true);
        AppPreferences.setLicenseKey(app, "test-key");
        ScreensKit.click(open(), "pref_restoreDefault");
        // The setting is removed, not set to false, yet isPro stays true, so the licence key
        // outlives the reset.
        assertFalse(AppPreferences.getPrefs(app).contains("pref_allowDevMode"));
        assertTrue(AppPreferences.isPro(app));
    }

    @Test
    public void defaultLauncherRowAsksForTheHomeApp() {
        PreferenceFragment screen = open();
        ScreensKit.click(screen, "pref_askDefaultLauncher");
        // While the app does not hold ROLE_HOME, the row opens the system home settings.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Once the app holds ROLE_HOME, the same row only shows a toast.
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_HOME);
        ScreensKit.click(screen, "pref_askDefaultLauncher");
        assertEquals("This launcher is already the default.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restartStartsTheLauncherAgain() {
        Robolectric.buildActivity(Launcher.class).setup();
        ScreensKit.click(open(), "pref_askRestartLauncher");
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK makes the restart drop the task that held the running Launcher.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void batterySaverAsksForWriteSettingsWhenTheAppLacksIt() {
        // MODE_ERRORED for WRITE_SETTINGS on this app's uid and package makes it lack the right.
        // The row then opens the system page for this package, with data package:<name>.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ScreensKit.click(open(), "pref_allowBatterySaver");
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
    }
}
