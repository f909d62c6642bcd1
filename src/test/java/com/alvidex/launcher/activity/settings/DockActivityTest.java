/*
 * Runs the shared dock-settings tests from DockJobs against DockActivity, and adds one check: a
 * dock height stored through AppPreferences appears both in this screen's summary and in its
 * seek-bar dialog.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class DockActivityTest extends com.android.launcher3.fragment.DockJobs {
    @Override
    protected Class<? extends Activity> screen() {
        return DockActivity.class;
    }

    @Test
    public void aChoiceMadeOnTheOtherVersionShowsHere() {
        unnamed.AppPreferences.setDockHeight(context, 120);
        open();
        assertEquals("Height: 120", summary("pref_dockSizeHeight"));
        click("pref_dockSizeHeight");
        assertEquals(120, inDialog(android.widget.SeekBar.class).getProgress());
    }
}
