/*
 * Runs the label text size screen for the home screen and then for the drawer, moving the seek bar
 * to 150 and checking the label, the preview's pixel text size and the stored percentage, then
 * pressing default. The expected pixel sizes come from the profile's base text size in sp,
 * converted with the application's display metrics.
 */
package com.android.launcher3.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ActivityTextTest {

    @Test
    public void homeAndDrawerLabelSizesAreMovedPreviewedStoredAndReset() {
        DeviceProfile profile = Robolectric.buildActivity(Launcher.class).setup().get().getDeviceProfile();
        for (boolean drawer : new boolean[] {false, true}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityText.class).putExtra("isDrawerText", drawer);
            ActivityText screen = Robolectric.buildActivity(ActivityText.class, intent).setup().get();
            SeekBar bar = screen.findViewById(R.id.seekBar);
            TextView label = screen.findViewById(R.id.percentage);
            EditText preview = screen.findViewById(R.id.editText);

            bar.setProgress(150);
            assertEquals("Size 150%", label.getText().toString());
            // getTextSize reports pixels, so the expected 1.5× base size is converted from sp
            // first, with a tolerance of 0.01.
            assertEquals(sp(1.5f * profile.baseProfile.iconTextSize), preview.getTextSize(), 0.01f);
            assertEquals(150, drawer ? AppPreferences.readDrawerTextSize(screen) : AppPreferences.readTextSize(screen));

            screen.findViewById(R.id.default_button).performClick();
            assertEquals(100, bar.getProgress());
            assertEquals("Size 100%", label.getText().toString());
            assertEquals(sp(profile.baseProfile.iconTextSize), preview.getTextSize(), 0.01f);
            // The profile is reloaded from the screen's context before its text size is read,
            // because a changed size only shows up in the profile after that reload.
            profile.reload(screen);
            assertEquals(profile.baseProfile.iconTextSize, drawer ? profile.allAppsTextSize : profile.workspaceTextSize, 0.01f);
        }
    }

    /**
     * Converts an sp size into pixels using the same display metrics the EditText preview uses.
     */
    private static float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }
}
