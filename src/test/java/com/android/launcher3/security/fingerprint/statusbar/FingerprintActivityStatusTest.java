/*
 * Starts FingerprintActivityStatus against SecurityFixture's shadow fingerprint sensor. It checks
 * the message shown for each failed precondition, and that a successful authentication finishes
 * the screen with a result. SecurityFixture.fingerprintReady() sets up a state in which every
 * condition holds, and tests then break conditions one after another.
 */
package com.android.launcher3.security.fingerprint.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SecurityFixture.app;
import static unnamed.SecurityFixture.message;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowServiceManager;

import unnamed.SecurityFixture;

@RunWith(RobolectricTestRunner.class)
public class FingerprintActivityStatusTest {

    /**
     * Each call starts a fresh activity, so it checks the conditions as they stand now, and
     * returns the message that activity shows.
     */
    private static String start() {
        return message(Robolectric.setupActivity(FingerprintActivityStatus.class));
    }

    @Test
    public void reportsEachMissingCondition() {
        // Conditions are broken cumulatively, so each message shows which check comes first. With
        // all four broken the missing-sensor message wins, then the permission message, then the
        // enrolled-fingerprint message, and last the lock-screen message.
        ShadowFingerprintManager sensor = SecurityFixture.fingerprintReady();
        shadowOf(app().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(false);
        assertEquals("Lock screen security not enabled in Settings", start());
        sensor.setDefaultFingerprints(0);
        assertEquals("Register at least one fingerprint in Settings", start());
        shadowOf(app()).denyPermissions(Manifest.permission.USE_FINGERPRINT);
        assertEquals("Fingerprint authentication permission not enabled", start());
        sensor.setIsHardwareDetected(false);
        assertEquals("Your Device does not have a Fingerprint Sensor", start());
    }

    @Test
    public void reportsNoSensorWhenTheDeviceHasNoFingerprintService() {
        // A device with no fingerprint service at all gets the same message as one whose sensor
        // hardware is missing.
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        assertEquals("Your Device does not have a Fingerprint Sensor", start());
    }

    @Test
    public void authenticatesWhenAllHold() {
        ShadowFingerprintManager sensor = SecurityFixture.fingerprintReady();
        Activity screen = Robolectric.setupActivity(FingerprintActivityStatus.class);
        // A failed attempt only shows the retry message. A later success finishes the screen with
        // RESULT_OK and a "result" extra of true.
        sensor.authenticationFails();
        assertEquals("Fingerprint not recognised, try again", message(screen));
        sensor.authenticationSucceeds();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("result", false));
    }
}
