/*
 * Drives the security settings screen: setting and resetting the app password, locking an
 * installed app with the password or the fingerprint, and hiding an app. Preferences and installed
 * apps are prepared through SecurityFixture and AppPreferences before the screen starts. Unlocking
 * goes through a check screen started for a result; the tests either run that screen with a
 * password or feed a made-up result back with receiveResult, after which the app list dialog is
 * ticked.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SecurityFixture.answer;
import static unnamed.SecurityFixture.app;
import static unnamed.SecurityFixture.click;
import static unnamed.SecurityFixture.enterPassword;
import static unnamed.SecurityFixture.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.launcher3.security.fingerprint.settings.FingerprintActivitySettings;
import com.android.launcher3.security.password.settings.PasswordActivitySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.SecurityFixture;
import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    private static SecurityActivity start() {
        return Robolectric.setupActivity(SecurityActivity.class);
    }

    /** Ticks or unticks the first app of the latest multi-choice dialog. */
    private static void tickFirst() {
        // Idles first so the dialog opened by the preceding click or result is built before the
        // latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void setsThePassword() {
        SecurityActivity screen = start();
        click(screen, "pref_password");
        // Empty entries must be rejected with their own toast before the match check.
        answer("", "");
        assertEquals("The password is empty", ShadowToast.getTextOfLatestToast());
        click(screen, "pref_password");
        answer("1234", "5678");
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertNull(AppPreferences.getPassword(app()));
        click(screen, "pref_password");
        answer("1234", "1234");
        assertTrue(UiUtils.checkPassword("1234", AppPreferences.getPassword(app())));
    }

    @Test
    public void resetsThePasswordAfterTheOldOne() {
        AppPreferences.setPassword(app(), "1234");
        SecurityActivity screen = start();
        click(screen, "pref_resetPassword");
        // Resetting must start the password check screen for a result with request code 301 before
        // any new password is asked for.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(301, request.requestCode);

        // The check screen is built from the very intent the settings screen sent, so it gets the
        // same extras.
        Activity check = Robolectric.buildActivity(PasswordActivitySettings.class, request.intent).setup().get();
        enterPassword(check, "0000");
        assertEquals("Wrong password, try again", message(check));
        // A wrong password must leave the check screen open; only the right one finishes it.
        assertFalse(check.isFinishing());
        enterPassword(check, "1234");
        assertTrue(check.isFinishing());
        // The check screen's result code and intent are passed back to the settings screen, which
        // then shows the new password dialog answered below.
        shadowOf(screen).receiveResult(request.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        answer("5678", "5678");
        assertTrue(UiUtils.checkPassword("5678", AppPreferences.getPassword(app())));
    }

    @Test
    public void locksAppsWithPasswordAndFingerprint() throws Exception {
        SecurityFixture.installApp("com.example.alpha", "Alpha");
        SecurityFixture.fingerprintReady();
        // A password is stored before the screen starts so that the password row opens the app
        // list instead of the set-password dialog.
        AppPreferences.setPassword(app(), "1234");
        SecurityActivity screen = start();

        click(screen, "pref_password");
        // Ticking the first app with no check is expected to lock it; a locked app reads back as
        // non-null.
        tickFirst();
        assertNotNull(AppPreferences.isPasswordLocked(app(), "com.example.alpha"));
        click(screen, "pref_password");
        // Unticking a locked app must first start the password check for request code 300; a
        // positive "resultPassword" extra stands for a passed check.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(300, request.requestCode);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("resultPassword", true));
        tickFirst();
        assertNull(AppPreferences.isPasswordLocked(app(), "com.example.alpha"));

        click(screen, "pref_fingerprint");
        tickFirst();
        assertNotNull(AppPreferences.isFingerprintLocked(app(), "com.example.alpha"));
        click(screen, "pref_fingerprint");
        request = shadowOf(screen).getNextStartedActivityForResult();
        // For the fingerprint row the check is identified by the started component, and the
        // "result" extra reports a passed check.
        assertEquals(new ComponentName(screen, FingerprintActivitySettings.class), request.intent.getComponent());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("result", true));
        tickFirst();
        assertNull(AppPreferences.isFingerprintLocked(app(), "com.example.alpha"));
    }

    @Test
    public void hidesAndShowsApps() throws Exception {
        ComponentName alpha = SecurityFixture.installApp("com.example.alpha", "Alpha");
        SecurityActivity screen = start();
        click(screen, "pref_hideApp");
        tickFirst();
        assertNotNull(AppPreferences.getHiddenState(app(), alpha.flattenToString()));
        // A second tick on the same dialog, with no new click on the row, must clear the hidden
        // state again.
        tickFirst();
        assertNull(AppPreferences.getHiddenState(app(), alpha.flattenToString()));
    }
}
