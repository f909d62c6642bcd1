/*
 * List preference whose bound row shows its title and summary in the Cabin Regular font loaded
 * from the app's assets.
 */
package com.alvidex.launcher.custompreference;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomListPreference extends ListPreference {


    private Typeface typeface;

    public CustomListPreference(Context context) {
        super(context);
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The font is created from the asset on every bind and kept in the field. Both views are cast
     * directly, so the row layout must contain title and summary TextViews.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Regular.ttf");
        ((TextView)view.findViewById(android.R.id.title)).setTypeface(typeface);
        ((TextView)view.findViewById(android.R.id.summary)).setTypeface(typeface);
    }
}
