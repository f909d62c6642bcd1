/*
 * Drives the icon-size screen under Robolectric. Moving its seek bar must update the percentage
 * label, the preview bitmap, the stored preference and the live device profile, for both home and
 * drawer icons. A Launcher is built first in each test, and the first test reads its DeviceProfile
 * to check what the size screen wrote into it. The last test destroys that launcher before
 * touching the bar, to show the screen still stores values and closes on its own.
 */
package com.alvidex.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.LauncherPrefs;

@RunWith(RobolectricTestRunner.class)
public class ActivityIconSizeTest {

    @Test
    public void homeAndDrawerSizesAreMovedPreviewedStoredAndReset() {
        // The profile is read once and shared by both passes, so the drawer pass starts from
        // whatever the home pass left after its reset.
        DeviceProfile profile = Robolectric.buildActivity(Launcher.class).setup().get().getDeviceProfile();
        // false exercises the home icon size and true the drawer icon size, chosen through the
        // isDrawerText extra.
        for (boolean drawer : new boolean[] {false, true}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityIconSize.class).putExtra("isDrawerText", drawer);
            ActivityIconSize screen = Robolectric.buildActivity(ActivityIconSize.class, intent).setup().get();
            SeekBar bar = screen.findViewById(R.id.seekBar);
            TextView label = screen.findViewById(R.id.percentage);
            ImageView preview = screen.findViewById(R.id.image_size);

            // Progress 127 is shown and stored as 120, not 127, and every check below uses that
            // 120.
            bar.setProgress(127);
            assertEquals("Size 120%", label.getText().toString());
            // The preview width is the base icon size scaled by 1.2 and truncated: with an
            // iconSizePx of 96 it is 115.
            assertEquals((int) (1.2 * profile.iconSizePx), ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
            assertEquals(120, drawer ? LauncherPrefs.readDrawerIconSize(screen) : LauncherPrefs.readIconSize(screen));
            // Home writes workspaceIconSizePx and drawer writes allAppsIconSizePx, each as a whole
            // percentage of iconSizePx; 96 * 120 / 100 also gives 115.
            assertEquals(profile.iconSizePx * 120 / 100, drawer ? profile.allAppsIconSizePx : profile.workspaceIconSizePx);

            // The default button brings bar, label, preview and the live profile size back to
            // 100%, which is iconSizePx itself.
            screen.findViewById(R.id.default_button).performClick();
            assertEquals(100, bar.getProgress());
            assertEquals("Size 100%", label.getText().toString());
            assertEquals(profile.iconSizePx, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
            assertEquals(profile.iconSizePx, drawer ? profile.allAppsIconSizePx : profile.workspaceIconSizePx);
        }
    }

    @Test
    public void aSizeBelowTenStoresTheDefault() {
        // Only the launcher's side effects are needed here, so its controller is dropped.
        Robolectric.buildActivity(Launcher.class).setup();
        ActivityIconSize screen = Robolectric.buildActivity(ActivityIconSize.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(7);
        // A progress under 10 stores no override (-1), and the size reads back as the 100% default
        // rather than 7%.
        assertEquals(-1, LauncherPrefs.readIconOverride(screen));
        assertEquals(100, LauncherPrefs.readIconSize(screen));
    }

    @Test
    public void theScreenWorksOnAfterTheHomeIsGone() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        ActivityController<ActivityIconSize> screen = Robolectric.buildActivity(ActivityIconSize.class).setup();
        // The launcher is destroyed before the bar moves, so the storing below runs with no live
        // launcher.
        home.destroy();
        ((SeekBar) screen.get().findViewById(R.id.seekBar)).setProgress(7);
        assertEquals(-1, LauncherPrefs.readIconOverride(screen.get()));
        // Pressing the action-bar home item and then running the rest of the lifecycle must end in
        // a destroyed screen without throwing.
        screen.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }
}
