/*
 * Tests the custom colour screen. It starts its red, green and blue bars from the stored theme
 * colour and previews the bars' colour on its background panels. On apply it writes derived theme
 * settings and closes, and retry sends the user back to the theme picker. The start helper stores
 * the colour and sets the startedFromIntro extra before the activity is created, so each test
 * begins from the same bar values.
 */
package com.android.launcher3.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.android.launcher3.Launcher;
import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import unnamed.AppPreferences;
import unnamed.LauncherFlags;

@RunWith(RobolectricTestRunner.class)
public class ColorActivityTest {

    private static ColorActivity start(boolean fromIntro) {
        // 0xFFFF3366 splits into red 0xFF = 255, green 0x33 = 51 and blue 0x66 = 102, which are
        // the values the bars must start from.
        AppPreferences.setThemeColor(RuntimeEnvironment.getApplication(), 0xFFFF3366);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorActivity.class)
                .putExtra("startedFromIntro", fromIntro);
        return Robolectric.buildActivity(ColorActivity.class, intent).setup().get();
    }

    private static int background(View view) {
        // Throws ClassCastException unless the view's background is a ColorDrawable, so both
        // preview panels must be painted with a plain colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startsFromStoredColourAndPreviewsTheBars() {
        ColorActivity activity = start(false);
        DiscreteSeekBar red = activity.findViewById(R.id.redSeekBar);
        assertEquals(255, red.getProgress());
        assertEquals(51, ((DiscreteSeekBar) activity.findViewById(R.id.greenSeekBar)).getProgress());
        assertEquals(0xFFFF3366, background(activity.findViewById(R.id.constraintLayoutRoot)));
        assertEquals(0xFFFF3366, background(activity.findViewById(R.id.rgbConstraint)));

        red.setProgress(0);
        // Only the red bar moves to 0, so green 51 and blue 102 are kept from the stored colour.
        assertEquals(Color.rgb(0, 51, 102), background(activity.findViewById(R.id.rgbConstraint)));
    }

    @Test
    public void applyStoresDerivedThemeColoursAndCloses() {
        ColorActivity activity = start(true);
        ((DiscreteSeekBar) activity.findViewById(R.id.blueSeekBar)).setProgress(200);
        activity.findViewById(R.id.button_apply).performClick();

        SharedPreferences prefs = AppPreferences.getPrefs(activity);
        // The expected primary colour is each bar's value halved and rounded: red 255 gives 128,
        // green 51 gives 26 and blue 200 gives 100.
        assertEquals(Color.rgb(128, 26, 100), prefs.getInt("pref_primary_color", 0));
        assertEquals(Color.WHITE, prefs.getInt("pref_icon_color", 0)); // contrast of the stored colour
        assertTrue(prefs.getBoolean("pref_theme_enabled", false));
        assertFalse(prefs.getBoolean("pref_default_theme", false)); // a theme option was picked
        // Set because the screen was started with startedFromIntro set to true.
        assertTrue(prefs.getBoolean("pref_shown_from_intro", false));
        assertTrue(LauncherFlags.themeChanged);
        assertTrue(Launcher.themeUpdated);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retryGoesBackToThemePicker() {
        ColorActivity activity = start(true);
        activity.findViewById(R.id.button_retry).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
