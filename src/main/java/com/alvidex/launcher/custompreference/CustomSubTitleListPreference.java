package com.alvidex.launcher.custompreference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list preference whose summary the screen sets to the chosen entry. Its entry values are
 * numbers and it stores the chosen one as an int, which the screen reads with getInt.
 */
public class CustomSubTitleListPreference extends CustomListPreference {

    public CustomSubTitleListPreference(Context context) {
        super(context);
    }

    public CustomSubTitleListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        return value != null && persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultValue) {
        if (!shouldPersist() || !getSharedPreferences().contains(getKey())) {
            return defaultValue;
        }
        return String.valueOf(getPersistedInt(0));
    }
}
