/*
 * Draws a settings row as a promotional banner: once the framework has bound the row, its title
 * and summary get a font from the app's assets and white text, the whole row gets the pro_color
 * background, and its height is set relative to the screen.
 */
package com.alvidex.launcher.custompreference;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

import unnamed.ResourceUtils;
import unnamed.UiUtils;

public class CustomPreferencePromotion extends Preference {
    public CustomPreferencePromotion(Context context) {
        super(context);
    }

    public CustomPreferencePromotion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferencePromotion(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Typeface typeface;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The font is loaded again on every bind and kept in the field only for the calls just
        // below.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/nunito.ttf");

        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        titleView.setTypeface(typeface);
        titleView.setTextColor(ResourceUtils.getColor(getContext(), android.R.color.white));

        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        summaryView.setTypeface(typeface);
        summaryView.setTextColor(ResourceUtils.getColor(getContext(), android.R.color.white));

        view.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.pro_color));
        // The promotion row is a quarter of the screen height tall
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The context must be an Activity, because the screen height is read through it; with any
        // other context this cast throws ClassCastException.
        layoutParams.height = UiUtils.getScreenHeight((Activity) getContext()) / 4;
        view.setLayoutParams(layoutParams);
    }
}
