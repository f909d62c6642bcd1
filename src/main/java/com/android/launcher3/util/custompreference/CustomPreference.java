package com.android.launcher3.util.custompreference;

import android.content.Context;
import android.util.AttributeSet;

/** The alvidex CustomPreference under the package the launcher3 screens import, so one XML serves both. */
public class CustomPreference extends com.alvidex.launcher.custompreference.CustomPreference {

    public CustomPreference(Context context) {
        super(context);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
