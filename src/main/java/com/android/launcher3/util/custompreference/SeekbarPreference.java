package com.android.launcher3.util.custompreference;

import android.content.Context;
import android.util.AttributeSet;

/** The alvidex SeekbarPreference under the package the launcher3 screens import, so one XML serves both. */
public class SeekbarPreference extends com.alvidex.launcher.custompreference.SeekbarPreference {

    public SeekbarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
