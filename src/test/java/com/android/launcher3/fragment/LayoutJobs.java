/*
 * Shared tests for the layout settings screen; a subclass names the screen, and open(), click(),
 * pref(), summary() and the other helpers are inherited from ScreenJobs. They cover the rotation
 * switch tied to the system auto-rotate setting and the workspace text colour and size rows. They
 * also cover the font chooser and the dynamic colour type, which needs a readable wallpaper. The
 * rest cover the blur radius slider, which also updates a running Launcher, and the app animation
 * list, which needs a licence key.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.activity.ActivityText;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.AppPreferences;

/** The layout screen's jobs; both versions of the screen run them. */
public abstract class LayoutJobs extends ScreenJobs {

    @Test
    public void rotationSwitchFollowsTheSystemAutoRotateSetting() {
        ContentResolver resolver = context.getContentResolver();
        // Auto-rotate is switched off before opening, so the row starts disabled with the blocked
        // summary.
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        open();
        assertFalse(pref("pref_allowRotation").isEnabled());
        assertEquals("Blocked: auto-rotate is off in the system settings", summary("pref_allowRotation"));
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        // Turning auto-rotate on, notifying the setting's URI and idling the main looper to run
        // the observer must re-enable the row on the screen that is already open.
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pref("pref_allowRotation").isEnabled());
    }

    @Test
    public void workspaceTextColourPicked() {
        open();
        // The colour is picked through the dialog tagged "LayoutSettings" and must be stored
        // unchanged.
        pickColor("pref_workspaceTextColor", "LayoutSettings", 0xFFFFEB3B);
        assertEquals(0xFFFFEB3B, AppPreferences.getWorkspaceTextColor(context));
    }

    @Test
    public void textSizeOpensActivityText() {
        open();
        click("pref_workspaceTextSize");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityText.class.getName(), started.getComponent().getClassName());
        // The default of true makes the check fail unless the extra is present and false.
        assertFalse(started.getBooleanExtra("isDrawerText", true));
    }

    @Test
    public void typefaceChosenFromTheFontListShownInEachFont() {
        open();
        click("pref_appTypeface");
        ListAdapter fonts = dialog().getListView().getAdapter();
        // Each font row is a ViewGroup of text views in that row's typeface: row 1's first child
        // must be bold and row 4's second child italic. Clicking item 2 then stores "Serif".
        assertEquals(Typeface.BOLD, ((TextView) ((ViewGroup) fonts.getView(1, null, null)).getChildAt(0)).getTypeface().getStyle());
        assertEquals(Typeface.ITALIC, ((TextView) ((ViewGroup) fonts.getView(4, null, null)).getChildAt(1)).getTypeface().getStyle());
        shadowOf(dialog()).clickOnItem(2);
        assertEquals("Serif", AppPreferences.getPrefs(context).getString("pref_appTypeface", null));
        assertEquals("Font: Serif", summary("pref_appTypeface"));
    }

    @Test
    public void dynamicColourTypeChosenOnlyWhereTheWallpaperCanBeRead() throws Exception {
        open();
        // The row stays disabled until a wallpaper bitmap exists. A solid 32 by 32 bitmap is set
        // as the wallpaper and the screen is reopened.
        assertFalse(pref("pref_dynamicColorPRO").isEnabled());
        Bitmap wallpaper = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(0xFFE91E63);
        WallpaperManager.getInstance(context).setBitmap(wallpaper);
        open();
        assertTrue(pref("pref_dynamicColorPRO").isEnabled());
        // Entry 1 stores "Vibrant" under "pref_dynamicColor", a different key from the row's own.
        // Entry 0 removes the value, so the read returns null.
        choose("pref_dynamicColorPRO", 1);
        assertEquals("Vibrant", AppPreferences.getPrefs(context).getString("pref_dynamicColor", null));
        assertEquals("Type: Vibrant", summary("pref_dynamicColorPRO"));
        choose("pref_dynamicColorPRO", 0);
        assertNull(AppPreferences.getPrefs(context).getString("pref_dynamicColor", null));
    }

    @Test
    public void blurRadiusStoredAndTheLaunchersBlurUpdated() {
        // The Launcher is built before the change so the test can check that the new radius
        // reaches a running instance.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        open();
        // The row's view is inflated with a FrameLayout parent. Its second child is driven with
        // the accessibility set-progress action to 40, in place of a drag.
        ViewGroup row = (ViewGroup) pref("pref_blurRadius").getView(null, new FrameLayout(activity));
        Bundle progress = new Bundle();
        progress.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 40);
        row.getChildAt(1).performAccessibilityAction(android.R.id.accessibilityActionSetProgress, progress);
        // Idling lets posted work finish; the stored radius and the launcher's radius must both
        // become 40.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, AppPreferences.getBlurRadius(context));
        assertEquals(40, launcher.getBlurRadius());
    }

    @Test
    public void appAnimationRefusedUnpaidAndChosenOncePaid() {
        open();
        // Without a licence key the row is disabled and a click opens no dialog. After a key is
        // stored and the screen reopened, entry 1 stores "Fade".
        assertFalse(pref("pref_appAnimation").isEnabled());
        click("pref_appAnimation");
        assertNull(dialog());
        AppPreferences.setLicenseKey(context, "test-key");
        open();
        choose("pref_appAnimation", 1);
        assertEquals("Fade", AppPreferences.getAppAnimation(context));
        assertEquals("Animation: Fade", summary("pref_appAnimation"));
    }
}
