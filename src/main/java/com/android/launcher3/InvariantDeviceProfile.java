package com.android.launcher3;

import android.app.ActivityManager;
import android.content.Context;

/** The launcher's sizes that do not change with the screen: the size icons are drawn at. */
public class InvariantDeviceProfile {
    public final int iconBitmapSize;

    public InvariantDeviceProfile(Context context) {
        iconBitmapSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getLauncherLargeIconSize();
    }
}
