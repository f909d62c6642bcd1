/*
 * Runs the shared layout-settings tests from LayoutJobs against LayoutActivity, and adds two
 * checks. Turning night mode on stores it, sets AppCompat's default night mode, and recreates the
 * screen, destroying the old activity. On a low-RAM device both blur rows are disabled.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.support.v7.app.AppCompatDelegate;

import org.junit.Test;

import unnamed.AppPreferences;

public class LayoutActivityTest extends com.android.launcher3.fragment.LayoutJobs {
    @Override
    protected Class<? extends Activity> screen() {
        return LayoutActivity.class;
    }

    @Test
    public void nightModeSwitchRecreatesTheScreen() {
        open();
        // The current activity is kept so that its destruction can be checked after the switch.
        Activity before = activity;
        click("pref_allowNightMode");
        assertTrue(AppPreferences.isNightModeEnabled(context));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(before.isDestroyed());
    }

    @Test
    public void blurRowsDisabledOnALowRamDevice() {
        // Low RAM is set on the shadow ActivityManager before the screen is opened.
        shadowOf(context.getSystemService(ActivityManager.class)).setIsLowRamDevice(true);
        open();
        assertFalse(pref("pref_blurRadius").isEnabled() || pref("pref_blurDrawer").isEnabled());
    }
}
