/*
 * Styles the title of a settings category header: once the framework has bound the row, the title
 * text gets a fixed dark color and a font loaded from the app's assets.
 */
package com.alvidex.launcher.custompreference;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomPreferenceCategoryO extends PreferenceCategory {
    public CustomPreferenceCategoryO(Context context) {
        super(context);
    }

    public CustomPreferenceCategoryO(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategoryO(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Assumes the bound layout holds a TextView with the standard title id; otherwise the cast
        // or the calls below fail.
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        titleView.setTextColor(Color.parseColor("#0e1012"));

        titleView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/nunito.ttf"));
    }
}
