/*
 * Shows the title row with a seek bar under it and keeps the bar in step with the stored int on
 * every bind. A dragged value is stored only after callChangeListener accepts it; otherwise the
 * bar snaps back.
 */
package com.alvidex.launcher.custompreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A preference row with a seek bar under its title. It stores the bar's value as an int
 * (0..android:max, default 100) once the change listener accepts it.
 */
public class SeekbarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int max;
    private int value;

    public SeekbarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes, or without android:max, the bar runs from 0 to 100.
        max = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Read as an int so that onSetInitialValue can cast it to Integer.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
        if (!restorePersistedValue) {
            // A fresh default is written at once, so later reads find it stored.
            persistInt(value);
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(super.onCreateView(parent));
        // The bar must stay the second child, because onBindView fetches it by index 1.
        layout.addView(new SeekBar(getContext()));
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar bar = (SeekBar) ((ViewGroup) view).getChildAt(1);
        // Detached while setMax and setProgress run, so those setup calls never reach
        // onProgressChanged.
        bar.setOnSeekBarChangeListener(null);
        bar.setMax(max);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser || progress == value) {
            return;
        }
        if (callChangeListener(progress)) {
            value = progress;
            persistInt(progress);
        } else {
            // This reset does not come from the user, so onProgressChanged ignores the callback it
            // causes.
            bar.setProgress(value);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
