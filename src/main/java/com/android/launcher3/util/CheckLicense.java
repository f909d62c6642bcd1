/*
 * Receives a broadcast and stores a license key: for the matching action, the string extra is kept
 * only if it equals, ignoring case, the key LauncherUtils returns for this context; otherwise an
 * empty string is stored.
 */
package com.android.launcher3.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;

public class CheckLicense extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("License", "new intent received, checking...");
        try {
            // A null intent, null action or any other action stores nothing.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("com.universallauncher.universallauncher.CHECK_LICENSE")) {
                String str = intent.getStringExtra("com.universallauncher.universallauncher.CHECKER");
                // Only a checker value matching the expected key is stored; anything else clears it
                if (str == null || str.isEmpty() || !str.equalsIgnoreCase(LauncherUtils.getLicenseKey(context))) {
                    str = "";
                }
                LauncherPrefs.setLicenseKey(context, str);
            }
        } catch (Exception e) {
            // Any exception during the check also stores an empty key.
            LauncherPrefs.setLicenseKey(context, "");
            Log.e("License", "Something wrong in checking license!");
        }
    }
}
