/*
 * Preference row styled as a banner like the Pro row, with a white Cabin Regular title and summary
 * on the colorOpposite background and a height of a quarter of the screen. It has no click
 * handling of its own.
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

import unnamed.LauncherUtils;
import unnamed.ResourceUtils;

public class CustomPreferenceNotification extends Preference {

    private Typeface typeface;

    public CustomPreferenceNotification(Context context) {
        super(context);
    }

    public CustomPreferenceNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceNotification(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Restyles and resizes the row on every bind. Casting the context to Activity requires an
     * activity host. The height is the screen height divided by 4 using integer division, so 1920
     * px gives 480 px, and the layout params must be non-null for the height to be set.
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
        view.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.colorOpposite));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = LauncherUtils.getScreenHeight((Activity) getContext()) / 4;
        view.setLayoutParams(layoutParams);
    }
}
