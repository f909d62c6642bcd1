/*
 * Drives the pro settings screen through the ProFixture and SecurityFixture helpers, covering both
 * the unpaid state and the paid state set up by paid(). Each test taps a row, answers the dialog
 * or the lock screen it opens, then checks the value stored in AppPreferences and the row summary.
 * Several tests share state through the application's preferences within a test: a password stored
 * by one step is what the later lock and reset steps are checked against. Folder lock changes go
 * through a password or fingerprint screen started for a result, identified by its request code.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ProFixture.answerFor;
import static unnamed.ProFixture.assertStored;
import static unnamed.ProFixture.dialogTitle;
import static unnamed.ProFixture.enabled;
import static unnamed.ProFixture.pick;
import static unnamed.ProFixture.press;
import static unnamed.ProFixture.summary;
import static unnamed.SecurityFixture.answer;
import static unnamed.SecurityFixture.app;
import static unnamed.SecurityFixture.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.android.launcher3.security.fingerprint.folder.settingsfolder.FingerprintActivitySettingsFolder;
import com.android.launcher3.security.password.folder.settingsfolder.PasswordActivitySettingsFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.SecurityFixture;
import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    /**
     * Stores a license key before the activity is built, so the screen is created in its paid
     * state; the unpaid test builds the screen without calling this.
     */
    private static Activity paid() {
        AppPreferences.setLicenseKey(app(), "test-key");
        return Robolectric.setupActivity(ProActivity.class);
    }

    @Test
    public void unpaidRowsAreDisabledAndTheKeysAskForProAndUpgradeOpensTheStore() {
        Activity screen = Robolectric.setupActivity(ProActivity.class);
        // Every one of these eight keys must be disabled while unpaid; the key is passed as the
        // assertion message so a failure names the row.
        for (String key : new String[] {"pref_proFolderLockWithPassword", "pref_proFolderResetPassword",
                "pref_proVoiceCustomTextRecon", "pref_proProximityGesture", "pref_proVoiceCustomAction",
                "pref_proHeadsetGesture", "pref_proVoiceEnable", "pref_proFolderLockWithFingerprint"}) {
            assertFalse(key, enabled(screen, key));
        }
        // The two home key rows stay clickable when unpaid, but the click is expected to show a
        // dialog titled "Pro feature" instead of the action picker.
        click(screen, "pref_proHomeKey");
        assertEquals("Pro feature", dialogTitle());
        click(screen, "pref_proHomeLongKey");
        assertEquals("Pro feature", dialogTitle());
        // The upgrade row must start an ACTION_VIEW intent whose data points at the store host
        // checked below.
        click(screen, "pref_flick_pro_upgrade");
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }

    @Test
    public void homeKeyStoresTheChosenActionOrApp() throws Exception {
        // The app is installed before the screen is built so that it appears as a choice in the
        // action picker.
        SecurityFixture.installApp("com.example.alpha", "Alpha");
        Activity screen = paid();
        click(screen, "pref_proHomeKey");
        pick("Torch");
        // assertStored takes the key, the label and two stored values; for a built-in action such
        // as Torch both values are the action code, while for an app they are the package and the
        // launcher class name.
        assertStored("pref_proHomeKey", "Torch", "TORCH", "TORCH");
        assertEquals("Action of the home key: Torch", summary(screen, "pref_proHomeKey"));
        click(screen, "pref_proHomeKey");
        pick("Alpha");
        assertStored("pref_proHomeKey", "Alpha", "com.example.alpha", "com.example.alpha.Main");
        click(screen, "pref_proHomeKey");
        // Choosing this entry while its prerequisite is missing must only show a toast; the label
        // read back is still "Alpha", so the previous choice is kept.
        pick("Fast finder");
        assertEquals("Install Fast finder and turn it on in Integrations first.", ShadowToast.getTextOfLatestToast());
        assertEquals("Alpha", AppPreferences.getHomeKeyGestureLabel(app()));
        click(screen, "pref_proHomeKey");
        // "Nothing" clears all three stored values, and the summary falls back to the bare row
        // title with no ": label" suffix.
        pick("Nothing");
        assertStored("pref_proHomeKey", null, null, null);
        assertEquals("Action of the home key", summary(screen, "pref_proHomeKey"));
    }

    @Test
    public void longPressKeyUpdatesItsOwnRow() {
        Activity screen = paid();
        click(screen, "pref_proHomeLongKey");
        pick("Media volume to maximum");
        assertStored("pref_proHomeLongKey", "Media volume to maximum", "VOLUMEMEDIAMAX", "VOLUMEMEDIAMAX");
        assertEquals("Action of the long press: Media volume to maximum", summary(screen, "pref_proHomeLongKey"));
        // The long-press choice must not leak into the home key row, whose summary stays the bare
        // title.
        assertEquals("Action of the home key", summary(screen, "pref_proHomeKey"));
    }

    @Test
    public void headsetAndProximityStoreTheirChoice() {
        Activity screen = paid();
        click(screen, "pref_proHeadsetGesture");
        pick("Launcher settings");
        assertStored("pref_proHeadsetGesture", "Launcher settings", "SETTINGSFLICKLAUNCHER", "SETTINGSFLICKLAUNCHER");
        click(screen, "pref_proProximityGesture");
        pick("Brightness 50%");
        // The proximity choice is read back under the gesture key "PROXIMITY", as a label and the
        // action code.
        assertEquals("Brightness 50%", AppPreferences.getGestureActionLabel(app(), "PROXIMITY"));
        assertEquals("BRIGHTNESSFIFTYPERCENT", AppPreferences.getGestureAction(app(), "PROXIMITY"));
        assertEquals("Action when the sensor is covered: Brightness 50%", summary(screen, "pref_proProximityGesture"));
        // A second settings activity class with the same simple name is built here and must show
        // the same summary, since both read the stored proximity action.
        assertEquals("Action when the sensor is covered: Brightness 50%", summary(Robolectric.setupActivity(
                com.alvidex.launcher.activity.settings.ProActivity.class), "pref_proProximityGesture"));
    }

    @Test
    public void folderPasswordIsSetThenAskedBeforeTheLockChanges() {
        Activity screen = paid();
        click(screen, "pref_proFolderLockWithPassword");
        // Mismatched entries must be rejected with a toast and leave no password stored.
        answer("1234", "5678");
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertNull(AppPreferences.getPassword(app()));
        click(screen, "pref_proFolderLockWithPassword");
        answer("1234", "1234");
        // The stored value is checked through UiUtils.checkPassword rather than compared to "1234"
        // directly.
        assertTrue(UiUtils.checkPassword("1234", AppPreferences.getPassword(app())));

        click(screen, "pref_proFolderLockWithPassword");
        // With a password now set, changing the lock starts the password screen for request code
        // 2001; a wrong entry must show the retry message and keep the screen open for the right
        // one.
        answerFor(screen, PasswordActivitySettingsFolder.class, 2001, lock -> {
            SecurityFixture.enterPassword(lock, "0000");
            assertEquals("Wrong password, try again", SecurityFixture.message(lock));
            SecurityFixture.enterPassword(lock, "1234");
        });
        // Only after the password check passes does the confirm dialog appear; its positive button
        // stores 1 as the enabled lock state.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AppPreferences.getFolderPasswordLock(app()));
        // The screen is rebuilt so the summary is read from the stored lock state rather than from
        // the row changed in place.
        screen = Robolectric.setupActivity(ProActivity.class);
        assertEquals("Folder password lock: enabled", summary(screen, "pref_proFolderLockWithPassword"));

        // Resetting first asks for the old password under request code 2002, then the new password
        // dialog is answered twice with the same value.
        click(screen, "pref_proFolderResetPassword");
        answerFor(screen, PasswordActivitySettingsFolder.class, 2002, lock -> SecurityFixture.enterPassword(lock, "1234"));
        answer("9999", "9999");
        assertTrue(UiUtils.checkPassword("9999", AppPreferences.getPassword(app())));
    }

    @Test
    public void fingerprintLockOnlyWithAUsableSensor() {
        // Without a usable fingerprint sensor the row is disabled even when paid; the screen is
        // then built again after the sensor is made ready.
        assertFalse(enabled(paid(), "pref_proFolderLockWithFingerprint"));
        ShadowFingerprintManager sensor = SecurityFixture.fingerprintReady();
        Activity screen = paid();
        assertTrue(enabled(screen, "pref_proFolderLockWithFingerprint"));
        click(screen, "pref_proFolderLockWithFingerprint");
        // Turning the fingerprint lock on needs only the confirm dialog, with no fingerprint
        // check.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AppPreferences.getFolderFingerprintLock(app()));
        click(screen, "pref_proFolderLockWithFingerprint");
        // Turning it off again first requires a fingerprint check under request code 1001, passed
        // by the shadow sensor; the negative button then stores -1, the disabled state.
        answerFor(screen, FingerprintActivitySettingsFolder.class, 1001, lock -> sensor.authenticationSucceeds());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(-1, AppPreferences.getFolderFingerprintLock(app()));
        assertEquals("Folder fingerprint lock: disabled", summary(screen, "pref_proFolderLockWithFingerprint"));
    }

    @Test
    public void voiceKeywordAndCustomCommands() {
        Activity screen = paid();
        // The answered keyword is stored as typed and shown after "Keyword: " in the summary.
        click(screen, "pref_proVoiceCustomTextRecon");
        answer("hello");
        assertEquals("hello", AppPreferences.getVoiceCustomText(app()));
        assertEquals("Keyword: hello", summary(screen, "pref_proVoiceCustomTextRecon"));
        click(screen, "pref_proVoiceCustomAction");
        // The custom action row must start VoiceActivity directly rather than open a dialog.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), started.getComponent().getClassName());
        // After the voice enable row is clicked, both rows that depend on it must be disabled.
        click(screen, "pref_proVoiceEnable");
        assertFalse(enabled(screen, "pref_proVoiceCustomTextRecon"));
        assertFalse(enabled(screen, "pref_proVoiceCustomAction"));
    }
}
