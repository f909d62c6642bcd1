package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;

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
        assertEquals(SearchBarActivity.class.getName(), SettingsScreen.nextStarted().getComponent().getClassName());
    }
}
