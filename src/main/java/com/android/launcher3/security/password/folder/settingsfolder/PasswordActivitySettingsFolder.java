/*
 * Same password prompt as the folder one, but on a match it reports back to whoever started it for
 * a result. It sets RESULT_OK with the boolean extra resultPasswordFolder set to true, then
 * finishes. A wrong password only shows the failure message. If the user leaves without a match,
 * no result is set, so the caller gets the default canceled result.
 */
package com.android.launcher3.security.password.folder.settingsfolder;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

public class PasswordActivitySettingsFolder extends BaseActivity {

    private EditText passwordInput;
    private TextView errorView;

    private boolean handleKey(View view, int keyCode, KeyEvent event) {

        // Reacting only to the key-up of Enter keeps one press from checking the password twice.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

            String password = ((EditText) view).getText().toString();
            if (!UiUtils.checkPassword(password, AppPreferences.getPassword(getApplicationContext()))) {
                errorView.setText(getString(R.string.password_failed));
            } else {

                errorView.setText(getString(R.string.password_succeded));
                errorView.setTextColor(ResourceUtils.getColor(getApplicationContext(), R.color.colorPrimaryDarkFinger));

                Intent returnIntent = new Intent();
                // This extra key is what the calling screen reads to learn that the password
                // matched.
                returnIntent.putExtra("resultPasswordFolder",true);
                setResult(RESULT_OK,returnIntent);

                finish();
            }
        }
        // Returning false leaves the key unconsumed, so typing in the field keeps working.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        errorView = (TextView) findViewById(R.id.errorText);
        passwordInput = (EditText) findViewById(R.id.password_input);
        passwordInput.setOnKeyListener((v, keyCode, event) -> handleKey(v, keyCode, event));
    }
}
