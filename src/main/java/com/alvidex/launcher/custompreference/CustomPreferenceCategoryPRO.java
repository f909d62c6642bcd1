/*
 * Preference category whose header title uses the Cabin Regular asset font and the app's
 * pro_color.
 */
package com.alvidex.launcher.custompreference;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

import unnamed.ResourceUtils;

public class CustomPreferenceCategoryPRO extends PreferenceCategory {

    public CustomPreferenceCategoryPRO(Context context) {
        super(context);
    }

    public CustomPreferenceCategoryPRO(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategoryPRO(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Matches the plain category variant except for the color, which comes from the app's R class.
     * A new font is created from assets on each bind, and the title view must exist for the cast
     * call to succeed.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setTextColor(ResourceUtils.getColor(getContext(), R.color.pro_color));
        title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Regular.ttf"));
    }
}
