/*
 * Checks that the settings-folder lock screen reports through its activity result. A wrong
 * password shows the retry message and leaves the result cancelled. The stored password finishes
 * the screen with RESULT_OK and a resultPasswordFolder extra of true.
 */
package com.android.launcher3.security.password.folder.settingsfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SecurityFixture.app;
import static unnamed.SecurityFixture.enterPassword;
import static unnamed.SecurityFixture.message;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivitySettingsFolderTest {

    @Test
    public void returnsItsResult() {
        AppPreferences.setPassword(app(), "1234");
        Activity screen = Robolectric.setupActivity(PasswordActivitySettingsFolder.class);
        enterPassword(screen, "0000");
        assertEquals("Wrong password, try again", message(screen));
        // No result has been set yet, so the code is still the activity default, RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        enterPassword(screen, "1234");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("resultPasswordFolder", false));
    }
}
