/*
 * Lets the user choose a colour with red, green and blue seek bars, and repaints a preview layout
 * on every change. onCreate reads the stored RGB into selectedColor, paints the root layout and
 * status bar with it, and moves the bars to its components. Apply turns the bar values into a
 * darkened hex colour and writes it to several theme preferences. It also stores contrast colours
 * derived from selectedColor, raises theme-changed flags in LauncherFlags and Launcher, and
 * finishes. Retry closes this screen and reopens ThemeActivity.
 */
package com.android.launcher3.slide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;

import com.android.launcher3.Launcher;
import com.universallauncher.universallauncher.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.ColorMath;
import unnamed.LauncherFlags;
import unnamed.ResourceUtils;

public class ColorActivity extends BaseActivity implements View.OnClickListener{

    /**
     * red, green and blue mirror the bar values for the preview only. Apply reads the bars
     * directly.
     */
    private int red;
    private int green;
    private int blue;
    private ConstraintLayout rgbLayout;
    private DiscreteSeekBar redSeekBar;
    private DiscreteSeekBar blueSeekBar;
    private DiscreteSeekBar greenSeekBar;
    /**
     * Set once in onCreate from preferences and not changed by the bars. The tone and contrast
     * preferences written on apply therefore follow the stored colour, not the bars.
     */
    private int selectedColor = 0;

    /**
     * Copied from the launching intent. When true it is persisted on apply.
     */
    private boolean startedFromIntro = false;

    /**
     * One listener serves all three bars and tells them apart by view id.
     */
    private DiscreteSeekBar.OnProgressChangeListener seekBarListener = new DiscreteSeekBar.OnProgressChangeListener() {

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            switch (seekBar.getId()) {

                case R.id.redSeekBar:

                    red = value;
                    break;

                case R.id.greenSeekBar:

                    green = value;
                    break;

                case R.id.blueSeekBar:

                    blue = value;
                    break;
            }

            // rgbLayout is assigned in onCreate before the listeners are attached, so it is set
            // when this runs.
            updateBackground();

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        }
    };

    private void updateBackground() {

        // Color.rgb packs the components with full alpha; for example 255, 0, 0 gives opaque red
        // 0xFFFF0000.
        int color = Color.rgb(red, green, blue);
        rgbLayout.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.button_apply:

                // The bar values are combined into one colour and darkened with factor 0.5. The
                // result is a hex string that Color.parseColor turns back into an int below.
                String newPrimaryColor = ColorMath.darkenToHex(
                        ColorMath.toRgb(
                                redSeekBar.getProgress(),
                                greenSeekBar.getProgress(),
                                blueSeekBar.getProgress()
                        ),

                        0.5);

                // That one parsed colour is stored as primary, primary dark, secondary and text
                // colour.
                AppPreferences.setPrimaryColor(this, Color.parseColor(newPrimaryColor));
                AppPreferences.setPrimaryDarkColor(this, Color.parseColor(newPrimaryColor));

                AppPreferences.setIconColor(this, ColorMath.contrastOf(selectedColor));
                AppPreferences.setSecondaryColor(this, Color.parseColor(newPrimaryColor));
                AppPreferences.setSecondaryTone(this, ColorMath.contrastOf(selectedColor));

                AppPreferences.setTextColor(this, Color.parseColor(newPrimaryColor));
                AppPreferences.setTone(this, selectedColor);
                AppPreferences.setShade(this, ColorMath.contrastOf(selectedColor));


                // The default-theme flag is set only when no theme is recorded yet, so an existing
                // choice is kept.
                AppPreferences.setThemeEnabled(this, true);
                if (!AppPreferences.isThemeSet(this)) {
                    AppPreferences.setDefaultTheme(this, true);
                }

                AppPreferences.setAccentTone(this, ColorMath.contrastOf(selectedColor));

                // Only a true value is written, so opening this screen outside the intro never
                // clears an earlier record.
                if (startedFromIntro) {
                    AppPreferences.setShownFromIntro(this, startedFromIntro);
                }

                // Both flags signal that the theme changed.
                LauncherFlags.themeChanged = true;

                Launcher.themeUpdated = true;

                finish();
                break;

            case R.id.button_retry:

                // Finishes first and then starts ThemeActivity, so the user restarts from the
                // theme slides without this screen staying in the back stack.
                finish();
                startActivity(new Intent(this, ThemeActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.color_activity);

        // With no extras, startedFromIntro keeps its default of false.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                startedFromIntro = getIntent().getExtras().getBoolean("startedFromIntro");
            }
        }

        Button button_apply = (Button) findViewById(R.id.button_apply);
        Button button_retry = (Button) findViewById(R.id.button_retry);

        ConstraintLayout constraintLayoutRoot = (ConstraintLayout) findViewById(R.id.constraintLayoutRoot);

        selectedColor = ColorMath.fromRgb(AppPreferences.getRed(this), AppPreferences.getGreen(this), AppPreferences.getBlue(this));

        // The navigation bar is always white, while the status bar takes the stored colour.
        getWindow().setNavigationBarColor(ResourceUtils.getColor(this, android.R.color.white));
        getWindow().setStatusBarColor(selectedColor);

        constraintLayoutRoot.setBackgroundColor(selectedColor);

        button_apply.setOnClickListener(this);
        button_retry.setOnClickListener(this);

        redSeekBar = (DiscreteSeekBar) findViewById(R.id.redSeekBar);
        greenSeekBar = (DiscreteSeekBar) findViewById(R.id.greenSeekBar);
        blueSeekBar = (DiscreteSeekBar) findViewById(R.id.blueSeekBar);

        rgbLayout = (ConstraintLayout) findViewById(R.id.rgbConstraint);

        redSeekBar.setOnProgressChangeListener(seekBarListener);
        greenSeekBar.setOnProgressChangeListener(seekBarListener);
        blueSeekBar.setOnProgressChangeListener(seekBarListener);

        // Starting the bars at the stored colour's components means pressing apply without moving
        // them uses that colour.
        redSeekBar.setProgress(Color.red(selectedColor));
        greenSeekBar.setProgress(Color.green(selectedColor));
        blueSeekBar.setProgress(Color.blue(selectedColor));

    }
}
