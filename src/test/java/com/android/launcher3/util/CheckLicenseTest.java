/*
 * Sends the license-check broadcast to the app's own package, once with a checker extra and once
 * without. Both times it expects the stored key to be overwritten with an empty one.
 */
package com.android.launcher3.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LauncherPrefs;

@RunWith(RobolectricTestRunner.class)
public class CheckLicenseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String broadcast(String checker) {
        // Stored first, so a receiver that left the key untouched would make the assertion fail.
        LauncherPrefs.setLicenseKey(context, "stale");
        Intent intent = new Intent("com.universallauncher.universallauncher.CHECK_LICENSE").setPackage(context.getPackageName());
        if (checker != null) {
            intent.putExtra("com.universallauncher.universallauncher.CHECKER", checker);
        }
        context.sendBroadcast(intent);
        // Delivers the queued broadcast so the receiver has run before the key is read.
        ShadowLooper.idleMainLooper();
        return LauncherPrefs.getLicenseKey(context);
    }

    @Test
    public void theRefusingServiceLeavesNoKey() {
        assertEquals("", broadcast("A-CHECKER-VALUE"));
        assertEquals("", broadcast(null));
    }
}
