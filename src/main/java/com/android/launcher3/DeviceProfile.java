package com.android.launcher3;

import android.content.Context;

/**
 * The home screen's measures. Holds only what the notification badges use: the gap between an
 * app icon and its label.
 */
public class DeviceProfile {
    public final int iconDrawablePaddingPx;

    public DeviceProfile(Context context) {
        iconDrawablePaddingPx = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }
}
