package com.android.launcher3.security.fingerprint.settings;

import com.android.launcher3.security.fingerprint.statusbar.FingerprintActivityStatus;

/**
 * The fingerprint check before the app-lock list: the status screen's checks; a recognised finger
 * returns RESULT_OK with the boolean extra "result" true (FingerprintAuthenticator).
 */
public class FingerprintActivitySettings extends FingerprintActivityStatus {
}
