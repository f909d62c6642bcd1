package com.alvidex.launcher.activity.nigel;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;

/**
 * Activates the voice agent. The agent listens through the microphone, so Activate asks for the
 * microphone permission and, once it is granted, stores the agent as active and closes. The agent
 * panel starts it with the boolean extra "extra_isEAP" (the agent's early-access version), which
 * the screen's text names.
 */
public class ActivateAgentActivity extends BaseActivity {
    public static final String EXTRA_IS_EAP = "extra_isEAP";
    private static final int REQUEST_MICROPHONE = 1;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_agent);
        message = findViewById(R.id.agent_message);
        message.setText(getIntent().getBooleanExtra(EXTRA_IS_EAP, false)
                ? R.string.agent_message_eap : R.string.agent_message);
        findViewById(R.id.agent_activate).setOnClickListener(v -> activate());
    }

    private void activate() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            AppPreferences.setVoiceAgentActive(this, true);
            setResult(RESULT_OK);
            finish();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_MICROPHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activate();
        } else if (requestCode == REQUEST_MICROPHONE) {
            message.setText(R.string.agent_needs_microphone);
        }
    }
}
