/*
 * Tests for the security settings screen, driven through SecurityFixture: click opens a row's
 * dialog and answer fills in and confirms it. The tests cover setting and resetting the password,
 * the password and fingerprint lock lists, and the hide list. Each list test follows the intent
 * the screen started, builds the target activity from that intent, and toggles the first app's
 * switch twice. It checks that the matching preference is set after the first toggle and cleared
 * after the second.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SecurityFixture.answer;
import static unnamed.SecurityFixture.app;
import static unnamed.SecurityFixture.click;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Switch;

import com.alvidex.launcher.activity.HideAppActivity;
import com.alvidex.launcher.activity.SecurityAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.LauncherPrefs;
import unnamed.SecurityFixture;
import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    /**
     * setupActivity runs create, start and resume, so the preference rows exist before any click.
     */
    private static SecurityActivity start() {
        return Robolectric.setupActivity(SecurityActivity.class);
    }

    /** Starts the list screen the settings screen asked for and returns its first app's switch. */
    private static Switch firstSwitch(Activity screen, Class<?> expected, String type) {
        // getNextStartedActivity removes the intent it returns, so each call here must pair with
        // exactly one click that started a list.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName(screen, expected), intent.getComponent());
        assertEquals(type, intent.getStringExtra(SecurityAppActivity.Extras.typeKey()));
        Activity list = Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
        ViewGroup scroll = list.findViewById(android.R.id.content);
        // Assumes the content view's first child holds a row whose first child is the switch; a
        // change to that layout breaks every test that uses this helper.
        return (Switch) ((ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void setsThePasswordAndOpensTheLockList() {
        SecurityActivity screen = start();
        click(screen, "pref_password");
        // Empty input is rejected with its own message before the two entries are compared. The
        // row is clicked again before each answer, so every attempt works on a fresh dialog.
        answer("", "");
        assertEquals("The password is empty", ShadowToast.getTextOfLatestToast());
        click(screen, "pref_password");
        answer("1234", "5678");
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt stored a password.
        assertNull(LauncherPrefs.getPassword(app()));
        click(screen, "pref_password");
        answer("1234", "1234");
        String stored = LauncherPrefs.getPassword(app());
        assertNotEquals("1234", UiUtils.decrypt(stored)); // not the reversible form
        // The stored value accepts only the matching password, even though decrypting it does not
        // give back the plain text.
        assertTrue(UiUtils.checkPassword("1234", stored));
        assertFalse(UiUtils.checkPassword("0000", stored));
        // Only a successful set goes on to start the lock list with type PASSWORD.
        firstSwitch(screen, SecurityAppActivity.class, "PASSWORD");
    }

    @Test
    public void resetsThePasswordAfterTheOldOne() {
        SecurityActivity screen = start();
        click(screen, "pref_resetPassword");
        // With nothing stored, the reset row only shows a toast and opens no dialog.
        assertEquals("No password is set", ShadowToast.getTextOfLatestToast());
        // The password is seeded directly, so the reset dialog asks for it and only the correct
        // one removes it.
        AppPreferences.setPassword(app(), "1234");
        click(screen, "pref_resetPassword");
        answer("0000");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        click(screen, "pref_resetPassword");
        answer("1234");
        assertEquals("The password was removed", ShadowToast.getTextOfLatestToast());
        assertNull(AppPreferences.getPassword(app()));
    }

    @Test
    public void locksAppsWithPasswordAndFingerprint() throws Exception {
        SecurityFixture.installApp("com.example.alpha", "Alpha");
        ShadowFingerprintManager sensor = SecurityFixture.fingerprintReady();
        AppPreferences.setPassword(app(), "1234");
        SecurityActivity screen = start();

        // Once a password exists, the password row asks for it (one answer) instead of setting a
        // new one. A wrong answer shows a toast; the right one opens the list.
        click(screen, "pref_password");
        answer("0000");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        click(screen, "pref_password");
        answer("1234");
        Switch alpha = firstSwitch(screen, SecurityAppActivity.class, "PASSWORD");
        alpha.performClick();
        // isPasswordLocked gives non-null while the app is locked and null once it is unlocked, so
        // two clicks bring it back to the start.
        assertNotNull(AppPreferences.isPasswordLocked(app(), "com.example.alpha"));
        alpha.performClick();
        assertNull(AppPreferences.isPasswordLocked(app(), "com.example.alpha"));

        click(screen, "pref_fingerprint");
        // The fingerprint list opens only after the sensor reports a successful match following
        // the row click.
        sensor.authenticationSucceeds();
        alpha = firstSwitch(screen, SecurityAppActivity.class, "FINGERPRINT");
        alpha.performClick();
        assertNotNull(AppPreferences.isFingerprintLocked(app(), "com.example.alpha"));
        alpha.performClick();
        assertNull(AppPreferences.isFingerprintLocked(app(), "com.example.alpha"));
    }

    @Test
    public void hidesAndShowsApps() throws Exception {
        ComponentName alpha = SecurityFixture.installApp("com.example.alpha", "Alpha");
        SecurityActivity screen = start();
        click(screen, "pref_hideApp");
        // peekNextStartedActivity reads the flags without removing the intent, so firstSwitch can
        // still take it.
        assertTrue((shadowOf(screen).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The hide list is started with no type extra, hence the null.
        Switch row = firstSwitch(screen, HideAppActivity.class, null);
        row.performClick();
        // Hidden state is keyed by the flattened component name, not by the package name.
        assertNotNull(AppPreferences.getHiddenState(app(), alpha.flattenToString()));
        row.performClick();
        assertNull(AppPreferences.getHiddenState(app(), alpha.flattenToString()));
    }
}
