package com.alvidex.launcher.custompreference;

import android.content.Context;
import android.util.AttributeSet;

/** A list preference whose summary the screen sets to the chosen entry. */
public class CustomSubTitleListPreference extends CustomListPreference {

    public CustomSubTitleListPreference(Context context) {
        super(context);
    }

    public CustomSubTitleListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
