/*
 * onCreate routes every key on the password field to handleKey, which acts only when Enter is
 * released. It compares the typed text with the stored form using UiUtils.checkPassword. On a
 * match it shows the success text in the primary dark colour, sets the result and finishes.
 */
package com.android.launcher3.security.password.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

/**
 * Asks for the app-lock password (Enter confirms). On a match it returns RESULT_OK with the boolean
 * extra "resultPassword" true; a wrong one shows the failure text and the screen stays.
 */
public class PasswordActivitySettings extends BaseActivity {
    private TextView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        errorView = findViewById(R.id.errorText);
        EditText passwordInput = findViewById(R.id.password_input);
        passwordInput.setOnKeyListener((v, keyCode, event) -> handleKey((EditText) v, keyCode, event));
    }

    private boolean handleKey(EditText input, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP means that one press of Enter checks the password once, not on
        // both press and release.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (!UiUtils.checkPassword(input.getText().toString(), AppPreferences.getPassword(this))) {
                errorView.setText(R.string.password_failed);
            } else {
                errorView.setText(R.string.password_succeded);
                errorView.setTextColor(ResourceUtils.getColor(this, R.color.colorPrimaryDarkFinger));
                // setResult must come before finish so that the caller receives the extra.
                setResult(RESULT_OK, new Intent().putExtra("resultPassword", true));
                finish();
            }
        }
        // Returning false leaves every key, Enter included, to the field's own handling, so typing
        // still works.
        return false;
    }
}
