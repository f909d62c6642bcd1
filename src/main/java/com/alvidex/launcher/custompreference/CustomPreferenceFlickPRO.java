/*
 * Preference row styled as a banner, with white Cabin Regular text on the pro_color background and
 * a height of a quarter of the screen; a click opens a web link.
 */
package com.alvidex.launcher.custompreference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

import unnamed.LauncherUtils;
import unnamed.ResourceUtils;

public class CustomPreferenceFlickPRO extends Preference {

    private Typeface typeface;

    public CustomPreferenceFlickPRO(Context context) {
        super(context);
    }

    public CustomPreferenceFlickPRO(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceFlickPRO(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens the upgrade listing through ACTION_VIEW, on both versions of the Pro screen. If no app
     * can handle the intent, startActivity throws ActivityNotFoundException.
     */
    @Override
    protected void onClick() {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.universallauncher.flicklauncherpro")));
    }

    /**
     * Each bind restyles and resizes the row. The context is cast to Activity, so the preference
     * must be hosted in an activity, or the cast throws ClassCastException. With a screen height
     * of 2000 px the row becomes 500 px tall; integer division drops any remainder, so 2001 also
     * gives 500.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Regular.ttf");
        TextView innerFirstTextView = (TextView) view.findViewById(android.R.id.title);
        innerFirstTextView.setTypeface(typeface);
        innerFirstTextView.setTextColor(ResourceUtils.getColor(getContext(), android.R.color.white));
        TextView innerSecondTextView = (TextView) view.findViewById(android.R.id.summary);
        innerSecondTextView.setTypeface(typeface);
        innerSecondTextView.setTextColor(ResourceUtils.getColor(getContext(), android.R.color.white));
        view.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.pro_color));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = LauncherUtils.getScreenHeight((Activity) getContext()) / 4;
        view.setLayoutParams(layoutParams);
    }
}
