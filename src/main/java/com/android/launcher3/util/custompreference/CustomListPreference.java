package com.android.launcher3.util.custompreference;

import android.content.Context;
import android.util.AttributeSet;

/** The alvidex CustomListPreference under the package the launcher3 screens import, so one XML serves both. */
public class CustomListPreference extends com.alvidex.launcher.custompreference.CustomListPreference {

    public CustomListPreference(Context context) {
        super(context);
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
