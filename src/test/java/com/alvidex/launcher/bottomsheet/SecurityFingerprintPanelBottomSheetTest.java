/*
 * Tests for the fingerprint panel, started for an item, a folder icon or a package. A match opens
 * the app and closes the panel, or opens the folder into the drag layer. A failed match shows a
 * retry message and launches nothing. Missing hardware or a missing fingerprint service both give
 * the no-sensor message. A panel dragged while opening and then closed can be started again and
 * reattaches.
 */
package com.alvidex.launcher.bottomsheet;

import static com.alvidex.launcher.bottomsheet.PanelFixture.drag;
import static com.alvidex.launcher.bottomsheet.PanelFixture.idle;
import static com.alvidex.launcher.bottomsheet.PanelFixture.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.android.launcher3.Launcher;
import com.android.launcher3.folder.FolderIcon;
import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowServiceManager;

import unnamed.AppRegistry;
import unnamed.LaunchableItem;
import unnamed.SecurityFixture;

@RunWith(RobolectricTestRunner.class)
public class SecurityFingerprintPanelBottomSheetTest {

    private static SecurityFingerprintPanelBottomSheet panel(Launcher launcher) {
        return PanelFixture.inflate(launcher, R.layout.security_fingerprint_panel_bottom_sheet);
    }

    @Test
    public void opensTheAppOrFolderOnARecognisedFinger() throws Exception {
        SecurityFixture.installApp("com.example.clock", "Clock");
        ShadowFingerprintManager sensor = SecurityFixture.fingerprintReady();
        Launcher launcher = PanelFixture.startLauncher();

        SecurityFingerprintPanelBottomSheet panel = panel(launcher);
        // The item comes from the first registry entry, which the test expects to be the Clock app
        // installed above.
        panel.startFingerprintAuthForItem(new LaunchableItem(AppRegistry.apps.get(0)));
        idle();
        assertSame(panel, SecurityFingerprintPanelBottomSheet.findInstance(launcher));
        sensor.authenticationSucceeds();
        // A match launches the item's package at once; the panel leaves the drag layer only after
        // idling.
        assertEquals("com.example.clock", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        idle();
        assertNull(panel.getParent());

        FolderIcon folder = new FolderIcon(launcher);
        panel = panel(launcher);
        // A new panel is inflated for the second run. A match on a folder icon opens its folder
        // into the drag layer instead of starting an activity.
        panel.startFingerprintAuthForIcon(folder);
        idle();
        sensor.authenticationSucceeds();
        assertSame(launcher.getDragLayer(), folder.getFolder().getParent());
    }

    @Test
    public void reportsAFingerNotRecognisedOrAMissingSensor() throws Exception {
        ShadowFingerprintManager sensor = SecurityFixture.fingerprintReady();
        Launcher launcher = PanelFixture.startLauncher();
        SecurityFingerprintPanelBottomSheet panel = panel(launcher);
        panel.startFingerprintAuthForPackage("com.example.clock");
        idle();
        sensor.authenticationFails();
        // A failed match keeps the panel open with the retry message, and no activity is started.
        assertEquals("Fingerprint not recognised, try again", message(panel));
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // The first panel is closed before the hardware is turned off, so a fresh panel checks the
        // sensor when it starts.
        panel.close(false);
        sensor.setIsHardwareDetected(false);
        panel = panel(launcher);
        panel.startFingerprintAuthForPackage("com.example.clock");
        // No idle is needed here, because the message is already shown when the start call
        // returns.
        assertEquals("Your Device does not have a Fingerprint Sensor", message(panel));
    }

    @Test
    public void saysSoWhenTheDeviceHasNoFingerprintService() {
        // An absent fingerprint service leads to the same message as absent hardware.
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        SecurityFingerprintPanelBottomSheet panel = panel(PanelFixture.startLauncher());
        panel.startFingerprintAuthForPackage("com.example.clock");
        assertEquals("Your Device does not have a Fingerprint Sensor", message(panel));
    }

    @Test
    public void closesAfterADragDuringTheOpeningAndOpensAgain() {
        SecurityFixture.fingerprintReady();
        Launcher launcher = PanelFixture.startLauncher();
        SecurityFingerprintPanelBottomSheet panel = panel(launcher);
        panel.startFingerprintAuthForPackage("com.example.clock");
        drag(panel, 40, 2000); // released in the upper half while it still slides in
        // Closing with animation after that drag still leaves the panel detached once the looper
        // idles.
        panel.close(true);
        idle();
        assertNull(panel.getParent());

        // The same panel object can be started again after closing, and it returns to the drag
        // layer.
        panel.startFingerprintAuthForPackage("com.example.clock");
        idle();
        assertSame(launcher.getDragLayer(), panel.getParent());
    }
}
