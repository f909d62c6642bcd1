/*
 * Checks the search bar settings screen built through SettingsScreen: how many rows it lays out,
 * the list choices for engine and mic icon with their summaries and stored strings, and the intent
 * started by the hotword row.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SearchBarActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Taps the row, picks the item of the latest list dialog and returns the row's summary
     * afterwards, so a test can compare the visible result in one step.
     */
    private String choose(SettingsScreen screen, String row, int item) {
        screen.click(row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return screen.row(row).getSummary().toString();
    }

    @Test
    public void engineAndMicChoicesAreStoredAndSummarised() {
        SettingsScreen screen = new SettingsScreen(SearchBarActivity.class);
        // Counts the list rows actually laid out, so a row that the screen hides is not counted.
        assertEquals(6, screen.shownRows());
        assertEquals("Type: DuckDuckGo", choose(screen, "pref_searchEngine", 3));
        assertEquals("Mic icon: Assistant", choose(screen, "pref_searchMicIcon", 0));
        // The stored values are the plain choice names, without the "Type: " or "Mic icon: "
        // prefix of the summaries.
        assertEquals("DuckDuckGo", AppPreferences.getPrefs(context).getString("pref_searchEngine", null));
        assertEquals("Assistant", AppPreferences.getPrefs(context).getString("pref_searchMicIcon", null));
    }

    @Test
    public void theHotwordRowStartsTheHotwordSettings() {
        new SettingsScreen(SearchBarActivity.class).click("pref_checkAllowOkGoogle");
        // The started intent is read from the application's shadow rather than the activity's, so
        // it is found whichever context starts it.
        Intent hotword = SettingsScreen.nextStarted();
        assertEquals("com.google.android.googlequicksearchbox.action.HOTWORD_DETECTION_SETTINGS", hotword.getAction());
        assertEquals("com.google.android.googlequicksearchbox", hotword.getComponent().getPackageName());
    }
}
