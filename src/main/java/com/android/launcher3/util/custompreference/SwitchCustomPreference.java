package com.android.launcher3.util.custompreference;

import android.content.Context;
import android.util.AttributeSet;

/** The alvidex SwitchCustomPreference under the package the launcher3 screens import, so one XML serves both. */
public class SwitchCustomPreference extends com.alvidex.launcher.custompreference.SwitchCustomPreference {

    public SwitchCustomPreference(Context context) {
        super(context);
    }

    public SwitchCustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
