/*
 * Opens WidgetActivity through the SettingsScreen helper and checks that it shows three rows. It
 * then clicks the row keyed "pref_layout_bar_cat" and checks that the next started intent targets
 * SearchBarActivity with FLAG_ACTIVITY_NEW_TASK set.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {
    @Test
    public void opensWithItsRowsAndTheSearchBarRowStartsSearchBarActivity() {
        SettingsScreen screen = new SettingsScreen(WidgetActivity.class);
        assertEquals(3, screen.shownRows());

        screen.click("pref_layout_bar_cat");
        Intent started = SettingsScreen.nextStarted();
        assertEquals(SearchBarActivity.class.getName(), started.getComponent().getClassName());
        // Only this one bit is tested, so other flags on the intent do not affect the result.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
