package com.android.launcher3.security.fingerprint.folder.settingsfolder;

import com.android.launcher3.security.fingerprint.statusbar.FingerprintActivityStatus;

/**
 * The fingerprint check before the folder-lock settings: the status screen's checks; a recognised
 * finger returns RESULT_OK with the boolean extra "result" true (FingerprintAuthenticator).
 */
public class FingerprintActivitySettingsFolder extends FingerprintActivityStatus {
}
