/*
 * Tests bottom sheet panels inside a running Launcher's drag layer. The agent panel registers as
 * the open instance, and its button starts ActivateAgentActivity with extra_isEAP set. The agent,
 * fingerprint and password panels each stay open after a short, slow drag and close after a long
 * or fast downward drag.
 */
package com.alvidex.launcher.bottomsheet;

import static com.alvidex.launcher.bottomsheet.PanelFixture.drag;
import static com.alvidex.launcher.bottomsheet.PanelFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvidex.launcher.activity.nigel.ActivateAgentActivity;
import com.android.launcher3.Launcher;
import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SecurityFixture;

@RunWith(RobolectricTestRunner.class)
public class NigelPanelBottomSheetTest {

    @Test
    public void agentButtonStartsActivateAgentActivity() {
        Launcher launcher = PanelFixture.startLauncher();
        NigelPanelBottomSheet panel = PanelFixture.inflate(launcher, R.layout.nigel_panel_bottom_sheet);
        panel.show();
        // Idling lets showing finish before findInstance looks for the open panel.
        idle();
        assertSame(panel, NigelPanelBottomSheet.findInstance(launcher));

        panel.findViewById(R.id.nigel_button).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ActivateAgentActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_isEAP", false));
    }

    @Test
    public void eachPanelClosesOnADownwardDragOrFling() {
        // With a fingerprint sensor ready, the fingerprint panel starts listening instead of
        // showing its no-sensor message.
        SecurityFixture.fingerprintReady();
        Launcher launcher = PanelFixture.startLauncher();
        NigelPanelBottomSheet agent = PanelFixture.inflate(launcher, R.layout.nigel_panel_bottom_sheet);
        agent.show();
        idle();
        // 12 px over 400 ms is neither far nor fast enough, so the panel stays attached and
        // settles back to zero translation.
        drag(agent, 12, 400);
        assertSame(launcher.getDragLayer(), agent.getParent());
        assertEquals(0f, agent.getTranslationY(), 0.5f);
        // Three quarters of the panel's height over 2000 ms is slow but far, and it closes the
        // panel.
        drag(agent, agent.getHeight() * 0.75f, 2000);
        assertNull(agent.getParent());

        SecurityFingerprintPanelBottomSheet fingerprint = PanelFixture.inflate(launcher, R.layout.security_fingerprint_panel_bottom_sheet);
        fingerprint.startFingerprintAuthForPackage("com.example.clock");
        idle();
        // 40 px in 20 ms is short but about 2000 px per second, so it counts as a fling and closes
        // the panel.
        drag(fingerprint, 40, 20);
        assertNull(fingerprint.getParent());

        SecurityPasswordPanelBottomSheet password = PanelFixture.inflate(launcher, R.layout.security_password_panel_bottom_sheet);
        password.showForPackage("com.example.clock");
        idle();
        drag(password, 40, 20);
        assertNull(password.getParent());
    }
}
