/*
 * Accepts a password when Enter is released. If the text matches the stored password, the launcher
 * opens the folder icon held in a static field, and then this screen closes. The icon arrives
 * through setFolderIcon rather than through the intent, so it has to be set before this activity
 * is shown. A wrong password shows a failure message and leaves the prompt open for another try.
 */
package com.android.launcher3.security.password.folder;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.folder.FolderIcon;
import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.ResourceUtils;
import unnamed.UiUtils;

/**
 * Password prompt that opens the folder given to setFolderIcon once the typed text matches the
 * stored password.
 */
public class PasswordActivityFolder extends BaseActivity {

    private EditText passwordInput;
    private TextView errorView;
    /**
     * Static, so the icon stays set after this activity finishes, until setFolderIcon replaces it.
     */
    private static FolderIcon folderIcon;

    public static void setFolderIcon(FolderIcon icon) {
        folderIcon = icon;
    }

    private boolean handleKey(View view, int keyCode, KeyEvent event) {

        // Only the key-up of Enter is handled, so one press checks the password once, not on both
        // down and up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

            String password = ((EditText) view).getText().toString();
            if (!UiUtils.checkPassword(password, AppPreferences.getPassword(getApplicationContext()))) {
                errorView.setText(getString(R.string.password_failed));
            } else {
                errorView.setText(getString(R.string.password_succeded));
                errorView.setTextColor(ResourceUtils.getColor(getApplicationContext(), R.color.colorPrimaryDarkFinger));

                // The folder is opened before finish, while this activity is still in front.
                Launcher.getInstance().openFolder(folderIcon);

                finish();
            }
        }
        // The event is never consumed, so the EditText still receives every key, Enter included.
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
