/*
 * Robolectric tests for the search bar settings screen, built through SettingsScreen. The first
 * test picks items in the list dialogs that two rows open, then checks both the row summary and
 * the value stored in AppPreferences. The second test checks that the hotword row starts the
 * search app's hotword settings, and that it shows a toast when no activity can take that intent.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.android.launcher3.fragment.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SearchBarActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clicks the row, picks the item at the given index in the newest alert dialog, and returns
     * the row's summary read after the pick. A caller therefore sees both that the dialog opened
     * and that the choice was applied: index 2 on the engine row yields "Type: Maps".
     */
    private String choose(SettingsScreen screen, String row, int item) {
        screen.click(row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return screen.row(row).getSummary().toString();
    }

    @Test
    public void engineAndMicChoicesAreStoredAndSummarised() {
        SettingsScreen screen = new SettingsScreen(SearchBarActivity.class);
        assertEquals(6, screen.shownRows());
        assertEquals("Type: Maps", choose(screen, "pref_searchEngine", 2));
        assertEquals("Mic icon: Default", choose(screen, "pref_searchMicIcon", 1));
        assertEquals("Maps", AppPreferences.getPrefs(context).getString("pref_searchEngine", null));
        assertEquals("Default", AppPreferences.getPrefs(context).getString("pref_searchMicIcon", null));
    }

    @Test
    public void theHotwordRowStartsTheHotwordSettings() {
        new SettingsScreen(SearchBarActivity.class).click("pref_checkAllowOkGoogle");
        Intent hotword = SettingsScreen.nextStarted();
        assertEquals("com.google.android.googlequicksearchbox.action.HOTWORD_DETECTION_SETTINGS", hotword.getAction());
        assertEquals("com.google.android.googlequicksearchbox", hotword.getComponent().getPackageName());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no known activity resolves, so the second click takes the failure path that shows the
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // the search app is missing
        new SettingsScreen(SearchBarActivity.class).click("pref_checkAllowOkGoogle");
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
