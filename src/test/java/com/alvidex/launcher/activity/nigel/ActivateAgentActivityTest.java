/*
 * Checks the agent activation screen opened in early access. Its activate button asks for the
 * microphone; a denial is reported in the message and leaves the agent off. A later grant turns
 * the voice agent on and finishes the screen with RESULT_OK.
 */
package com.alvidex.launcher.activity.nigel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ActivateAgentActivityTest {

    @Test
    public void activatesTheAgentOnceTheMicrophoneIsGranted() {
        // The extra_isEAP flag selects the early-access wording checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateAgentActivity.class)
                .putExtra("extra_isEAP", true);
        ActivateAgentActivity screen = Robolectric.buildActivity(ActivateAgentActivity.class, intent).setup().get();
        TextView message = screen.findViewById(R.id.agent_message);
        assertTrue(message.getText().toString().contains("early access"));

        screen.findViewById(R.id.agent_activate).performClick();
        // The click must have requested RECORD_AUDIO; the recorded request supplies the code and
        // permissions for both answers below.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // Robolectric only records the request, so the test calls onRequestPermissionsResult
        // itself, first with a denial that must store nothing.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("The voice agent needs the microphone permission", message.getText().toString());
        assertFalse(AppPreferences.isVoiceAgentActive(screen));

        // The permission is granted on the shadow before GRANTED is delivered for the same request
        // code.
        shadowOf(screen).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppPreferences.isVoiceAgentActive(screen));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
