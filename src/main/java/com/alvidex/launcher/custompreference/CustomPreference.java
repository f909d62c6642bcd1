/*
 * Plain preference whose bound row sets the Cabin Regular asset font on its title and summary
 * text.
 */
package com.alvidex.launcher.custompreference;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomPreference extends Preference {

    private Typeface typeface;

    public CustomPreference(Context context) {
        super(context);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each bind reloads the font from assets into the field. The row layout needs both title and
     * summary TextViews, since the lookups are cast without checks.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Regular.ttf");
        ((TextView)view.findViewById(android.R.id.title)).setTypeface(typeface);
        ((TextView)view.findViewById(android.R.id.summary)).setTypeface(typeface);
    }
}
