/*
 * Abstract dock-settings tests that a subclass binds to one concrete screen through screen(). Each
 * test opens the screen, drives preferences with the ScreenJobs helpers (click, inDialog, press,
 * pickColor, choose) and checks the values stored in AppPreferences, along with summaries or
 * enabled state.
 */
package com.android.launcher3.fragment;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;
import android.widget.SeekBar;

import org.junit.Test;

import unnamed.AppPreferences;

/** The dock screen's jobs; both versions of the screen run them. */
public abstract class DockJobs extends ScreenJobs {

    @Test
    public void columnsAndRowsSetWithTheNumberPicker() {
        open();
        click("pref_dockSize");
        // Picker values are checked only after the positive button, and the columns and rows are
        // set in two separate dialogs.
        inDialog(NumberPicker.class).setValue(7);
        press(BUTTON_POSITIVE);
        click("pref_dockRow");
        inDialog(NumberPicker.class).setValue(3);
        press(BUTTON_POSITIVE);
        assertEquals(7, AppPreferences.getDockSize(context));
        assertEquals(3, AppPreferences.getDockRows(context));
    }

    @Test
    public void heightSetWithTheSeekBarOrAdaptiveWithNeutral() {
        open();
        click("pref_dockSizeHeight");
        inDialog(SeekBar.class).setProgress(300);
        press(BUTTON_POSITIVE);
        assertEquals(300, AppPreferences.getDockHeight(context));
        assertEquals("Height: 300", summary("pref_dockSizeHeight"));
        // Reopening and pressing positive without moving the bar keeps 300; the neutral button
        // then stores -1, which the summary shows as Adaptive.
        open();
        click("pref_dockSizeHeight");
        press(BUTTON_POSITIVE);
        assertEquals(300, AppPreferences.getDockHeight(context));
        click("pref_dockSizeHeight");
        press(BUTTON_NEUTRAL);
        assertEquals(-1, AppPreferences.getDockHeight(context));
        assertEquals("Height: Adaptive", summary("pref_dockSizeHeight"));
    }

    @Test
    public void backgroundSearchBarAndAllAppsButtonColoursPicked() {
        open();
        pickColor("pref_dockBackground", "SearchBarSettings", 0xFF112233);
        // A colour with alpha 0x80 checks that the alpha byte is stored along with the colour.
        pickColor("pref_searchBarOnDockColor", "SearchBarSettings", 0x80445566);
        pickColor("pref_allAppsButtonColor", "SearchBarSettings", 0xFF778899);
        assertEquals(0xFF112233, AppPreferences.getDockBackgroundColor(context));
        assertEquals(0x80445566, AppPreferences.getSearchBarOnDockColor(context));
        assertEquals(0xFF778899, AppPreferences.getAllAppsButtonColor(context));
    }

    @Test
    public void allAppsButtonToggledItsRowsFollowAndImageChosen() {
        open();
        click("pref_allowAllAppsButton");
        // Turning the switch off disables both dependent rows, and a second click enables them
        // again.
        assertFalse(pref("pref_allAppsButtonColor").isEnabled() || pref("pref_allAppsButtonImage").isEnabled());
        click("pref_allowAllAppsButton");
        assertTrue(pref("pref_allAppsButtonColor").isEnabled() && pref("pref_allAppsButtonImage").isEnabled());
        // Choice index 1 stores the string "Circle" and updates the summary to match.
        choose("pref_allAppsButtonImage", 1);
        assertEquals("Circle", AppPreferences.getPrefs(context).getString("pref_allAppsButtonImage", null));
        assertEquals("Image: Circle", summary("pref_allAppsButtonImage"));
    }
}
