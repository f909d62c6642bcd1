/*
 * A switch preference whose title and summary text are drawn in the Cabin Regular font from the
 * app's assets.
 */
package com.alvidex.launcher.custompreference;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SwitchCustomPreference extends SwitchPreference {

    public SwitchCustomPreference(Context context) {
        super(context);
    }

    public SwitchCustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The typeface is loaded from assets again on every bind, that is, each time the row is
        // shown.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Regular.ttf");
        ((TextView) view.findViewById(android.R.id.title)).setTypeface(typeface);
        ((TextView) view.findViewById(android.R.id.summary)).setTypeface(typeface);
    }
}
