package com.android.launcher3;

import android.content.Context;

/** The launcher's sizes on this device. */
public class DeviceProfile {
    public final InvariantDeviceProfile inv;

    public DeviceProfile(Context context) {
        inv = new InvariantDeviceProfile(context);
    }
}
