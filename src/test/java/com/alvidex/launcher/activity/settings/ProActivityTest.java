/*
 * Checks the pro settings screen, unpaid and paid. Unpaid, the pro rows are disabled, the home-key
 * rows answer with a Pro feature dialog, and the upgrade row opens a store page. With the licence
 * key set by paid(), the tests choose actions or apps for the home key, long press, headset and
 * proximity sensor. They also set and clear a folder password, turn the fingerprint lock on and
 * off, and set the voice keyword. Dialogs and stored values are read through the ProFixture and
 * SecurityFixture helpers.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ProFixture.assertStored;
import static unnamed.ProFixture.dialogTitle;
import static unnamed.ProFixture.enabled;
import static unnamed.ProFixture.fragment;
import static unnamed.ProFixture.pick;
import static unnamed.ProFixture.press;
import static unnamed.ProFixture.summary;
import static unnamed.SecurityFixture.answer;
import static unnamed.SecurityFixture.app;
import static unnamed.SecurityFixture.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.android.launcher3.fragment.VoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.LauncherPrefs;
import unnamed.SecurityFixture;
import unnamed.Settings2Screens;
import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    /**
     * Stores a licence key and then builds the activity, so each call returns a new paid screen
     * that reads the current preferences.
     */
    private static Activity paid() {
        AppPreferences.setLicenseKey(app(), "test-key");
        return Robolectric.setupActivity(ProActivity.class);
    }

    @Test
    public void unpaidRowsAreDisabledAndUpgradeOpensTheStore() {
        Activity screen = Robolectric.setupActivity(ProActivity.class);
        // Each key is the assertion message, so a failure names its row.
        for (String key : new String[] {"pref_proFolderLockWithPassword", "pref_proFolderResetPassword",
                "pref_proVoiceCustomTextRecon", "pref_proProximityGesture", "pref_proVoiceCustomAction",
                "pref_proHeadsetGesture", "pref_proVoiceEnable", "pref_proFolderLockWithFingerprint"}) {
            assertFalse(key, enabled(screen, key));
        }
        // Unpaid, the two home-key rows still answer a click, but with the Pro feature dialog
        // instead of a chooser.
        click(screen, "pref_proHomeKey");
        assertEquals("Pro feature", dialogTitle());
        click(screen, "pref_proHomeLongKey");
        assertEquals("Pro feature", dialogTitle());
        click(screen, "pref_flick_pro_upgrade");
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        // The upgrade click is the only activity started; the home-key dialogs start nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void homeKeyStoresTheChosenActionOrApp() throws Exception {
        SecurityFixture.installApp("com.example.alpha", "Alpha");
        Activity screen = paid();
        // A paid screen has no upgrade row at all.
        assertNull(fragment(screen).findPreference("pref_flick_pro_upgrade"));
        // On a paid screen with no password set, the reset-password row is still disabled.
        assertFalse(enabled(screen, "pref_proFolderResetPassword"));
        click(screen, "pref_proHomeKey");
        pick("Wi-Fi");
        // The expected stored values are a label plus two more: WIFI twice for a built-in action,
        // the package and its .Main activity for an app, and three nulls after Nothing.
        assertStored("pref_proHomeKey", "Wi-Fi", "WIFI", "WIFI");
        assertEquals("Action of the home key: Wi-Fi", summary(screen, "pref_proHomeKey"));
        click(screen, "pref_proHomeKey");
        pick("Alpha");
        assertStored("pref_proHomeKey", "Alpha", "com.example.alpha", "com.example.alpha.Main");
        click(screen, "pref_proHomeKey");
        pick("Fast finder");
        // Fast finder is refused while that app is not installed and turned on in Integrations; a
        // toast says so and the earlier Alpha choice stays stored.
        assertEquals("Install Fast finder and turn it on in Integrations first.", ShadowToast.getTextOfLatestToast());
        assertEquals("Alpha", LauncherPrefs.getHomeKeyAction(app()));
        click(screen, "pref_proHomeKey");
        pick("Nothing");
        assertStored("pref_proHomeKey", null, null, null);
    }

    @Test
    public void longPressKeyStoresFastFinderOnceInstalled() throws Exception {
        SecurityFixture.installApp("in.denim.fastfinder", "Finder");
        // Installing the app and turning on pref_allowFastFinder before the screen opens lets the
        // long press accept Fast finder.
        AppPreferences.getPrefs(app()).edit().putBoolean("pref_allowFastFinder", true).apply();
        Activity screen = paid();
        click(screen, "pref_proHomeLongKey");
        pick("Fast finder");
        assertStored("pref_proHomeLongKey", "Fast finder", "FASTFINDER", "FASTFINDER");
        click(screen, "pref_proHomeLongKey");
        pick("Sleep");
        assertEquals("Action of the long press: Sleep", summary(screen, "pref_proHomeLongKey"));
        assertEquals("Sleep", LauncherPrefs.getRecentKeyAction(app()));
        // Choosing Sleep also opens the accessibility settings.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void headsetAndProximityStoreTheirChoice() throws Exception {
        SecurityFixture.installApp("com.example.alpha", "Alpha");
        Activity screen = paid();
        click(screen, "pref_proHeadsetGesture");
        pick("Google Assistant");
        assertStored("pref_proHeadsetGesture", "Google Assistant", "GOOGLEASSISTANT", "GOOGLEASSISTANT");
        assertEquals("Action of the headset button: Google Assistant", summary(screen, "pref_proHeadsetGesture"));
        click(screen, "pref_proProximityGesture");
        // The proximity chooser offers no Shortcut row.
        assertFalse(Settings2Screens.rows().contains("Shortcut"));
        pick("Alpha");
        // The proximity label is kept in AppPreferences and the action under the PROXIMITY gesture
        // key; a newly built paid screen shows the same summary.
        assertEquals("Alpha", AppPreferences.getProximityGestureLabel(app()));
        assertEquals("com.example.alpha", LauncherPrefs.getGestureAction(app(), "PROXIMITY"));
        assertEquals("Action when the sensor is covered: Alpha", summary(screen, "pref_proProximityGesture"));
        assertEquals("Action when the sensor is covered: Alpha", summary(paid(), "pref_proProximityGesture"));
    }

    @Test
    public void folderPasswordIsSetThenAskedBeforeTheLockChanges() {
        Activity screen = paid();
        click(screen, "pref_proFolderLockWithPassword");
        // Mismatched entries store no password and show a toast; matching ones lead to a confirm
        // dialog whose positive button turns the lock on as 1.
        answer("1234", "5678");
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertNull(LauncherPrefs.getPassword(app()));
        click(screen, "pref_proFolderLockWithPassword");
        answer("1234", "1234");
        press(AlertDialog.BUTTON_POSITIVE);
        // The stored password is checked through UiUtils.checkPassword rather than compared with
        // the typed text.
        assertTrue(UiUtils.checkPassword("1234", AppPreferences.getPassword(app())));
        assertEquals(1, LauncherPrefs.getFolderPasswordLock(app()));

        click(screen, "pref_proFolderLockWithPassword");
        // Changing the lock asks for the current password first, and a wrong one only shows a
        // toast.
        answer("0000");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        click(screen, "pref_proFolderLockWithPassword");
        answer("1234");
        // After the right password, the negative button turns the lock off, stored as -1, and the
        // summary then says disabled.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(-1, LauncherPrefs.getFolderPasswordLock(app()));
        assertEquals("Folder password lock: disabled", summary(screen, "pref_proFolderLockWithPassword"));
    }

    @Test
    public void fingerprintLockOnlyWithAUsableSensor() {
        // With no usable sensor, the fingerprint row is disabled even on a paid screen.
        assertFalse(enabled(paid(), "pref_proFolderLockWithFingerprint"));
        // fingerprintReady returns the prepared shadow sensor, which the test later uses to report
        // a successful scan.
        ShadowFingerprintManager sensor = SecurityFixture.fingerprintReady();
        Activity screen = paid();
        assertTrue(enabled(screen, "pref_proFolderLockWithFingerprint"));
        click(screen, "pref_proFolderLockWithFingerprint");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, LauncherPrefs.getFolderFingerprintLock(app()));
        click(screen, "pref_proFolderLockWithFingerprint");
        // Turning the lock off needs a successful scan before the negative button clears it to -1.
        sensor.authenticationSucceeds();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(-1, LauncherPrefs.getFolderFingerprintLock(app()));
    }

    @Test
    public void voiceKeywordAndCustomCommands() {
        Activity screen = paid();
        click(screen, "pref_proVoiceCustomTextRecon");
        answer("hello");
        // The keyword is stored as typed and summarised after Keyword:.
        assertEquals("hello", LauncherPrefs.getVoiceCustomText(app()));
        assertEquals("Keyword: hello", summary(screen, "pref_proVoiceCustomTextRecon"));
        click(screen, "pref_proVoiceCustomAction");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), started.getComponent().getClassName());
        // Clicking the enable row disables the keyword row on the same screen.
        click(screen, "pref_proVoiceEnable");
        assertFalse(enabled(screen, "pref_proVoiceCustomTextRecon"));
    }
}
