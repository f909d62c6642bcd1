package com.universallauncher.license;

import android.content.Context;

/**
 * Stand-in for the publisher's licence service, which cannot be reached here.
 * It always refuses: no install is ever granted a key.
 */
public final class LicenseService {
    private LicenseService() {
    }

    public static String requestKey(Context context) {
        return null;
    }
}
