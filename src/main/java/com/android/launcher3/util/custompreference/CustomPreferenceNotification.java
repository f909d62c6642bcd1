package com.android.launcher3.util.custompreference;

import android.content.Context;
import android.util.AttributeSet;

/** The alvidex CustomPreferenceNotification under the package the launcher3 screens import, so one XML serves both. */
public class CustomPreferenceNotification extends com.alvidex.launcher.custompreference.CustomPreferenceNotification {

    public CustomPreferenceNotification(Context context) {
        super(context);
    }

    public CustomPreferenceNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
