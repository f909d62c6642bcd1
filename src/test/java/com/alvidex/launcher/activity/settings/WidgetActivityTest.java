/*
 * Tests for the widget settings screen: it shows three rows, its search bar row starts
 * SearchBarActivity in a new task, and a switch row flips its stored boolean on each click.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.android.launcher3.fragment.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {
    @Test
    public void theSearchBarRowStartsSearchBarActivity() {
        SettingsScreen screen = new SettingsScreen(WidgetActivity.class);
        assertEquals(3, screen.shownRows());
        screen.click("pref_layout_bar_cat");
        Intent started = SettingsScreen.nextStarted();
        assertEquals(SearchBarActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aSwitchTogglesAndItsValueIsStored() {
        SettingsScreen screen = new SettingsScreen(WidgetActivity.class);
        SharedPreferences prefs = AppPreferences.getPrefs(RuntimeEnvironment.getApplication());
        screen.click("pref_allowFreeResizeWidget");
        // The first click stores false, so the switch starts on. The opposite defaults in the two
        // reads make each check fail if nothing was stored.
        assertFalse(prefs.getBoolean("pref_allowFreeResizeWidget", true));
        screen.click("pref_allowFreeResizeWidget");
        assertTrue(prefs.getBoolean("pref_allowFreeResizeWidget", false));
    }
}
