/*
 * Installs the test icon pack and starts the launcher, then opens IconChooseActivity for the pack
 * and the fixture's clock app. It checks that the pack's three categories appear as upper-cased
 * tabs, and that the first page lists the 20 icons of the first category. Tapping one of those
 * icons must store a custom icon for the clock app and finish the activity.
 */
package com.android.launcher3.icon;

import static com.android.launcher3.icon.IconPackFixture.APP;
import static com.android.launcher3.icon.IconPackFixture.PACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.android.launcher3.Launcher;
import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class IconChooseActivityTest {

    @Test
    public void showsThePacksCategoriesAsTabsAndStoresTheTappedIcon() throws Exception {
        IconPackFixture.install();
        Robolectric.buildActivity(Launcher.class).setup();
        // The pack and the target component are handed over through static setters before the
        // activity is built below, so it starts with them already set.
        IconChooseActivity.setIconPack(PACK);
        IconChooseActivity.setIconComponent(APP.getPackageName(), APP.getClassName());
        IconChooseActivity activity = Robolectric.buildActivity(IconChooseActivity.class).setup().get();
        // Runs 100 ms of main-thread work so that work posted while the activity started has run
        // before the tabs and pages are read.
        IconPackFixture.idle(100);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("CLOCKS", tabs.getTabAt(0).getText().toString());
        assertEquals("ZOO", tabs.getTabAt(2).getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Child 0 of the pager is taken as the Clocks page, which holds that category's 20 icons.
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        assertEquals(20, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        assertNotNull(UiUtils.loadIconBitmap(activity, APP.getPackageName(), APP.getClassName()));
        assertTrue(activity.isFinishing());
    }
}
