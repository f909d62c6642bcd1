/*
 * Runs every inherited LayoutJobs test against LayoutActivity and adds the night mode switch test.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatDelegate;

import org.junit.Test;

import unnamed.AppPreferences;
import unnamed.LauncherFlags;

public class LayoutActivityTest extends LayoutJobs {
    @Override
    protected Class<? extends Activity> screen() {
        return LayoutActivity.class;
    }

    @Test
    public void nightModeSwitchStoredFlaggedAndAppliedOnOpening() {
        open();
        // Cleared first so the assertion proves that this click set the flag. The second open
        // checks that the stored night mode becomes AppCompatDelegate's default.
        LauncherFlags.settingsChanged = false;
        click("pref_allowNightMode");
        assertTrue(AppPreferences.isNightModeEnabled(context) && LauncherFlags.settingsChanged);
        open();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
