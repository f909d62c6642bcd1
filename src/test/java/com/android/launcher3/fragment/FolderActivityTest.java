/*
 * Robolectric tests that open the folder settings screen and act on its rows through the shared
 * screen helpers. They check which rows are enabled, the row summaries, and the values read back
 * through AppPreferences. Each test opens a fresh screen. The shape test stores a licence key and
 * then checks the background shape row only on a newly opened screen.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Settings2Screens.*;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    @Test
    public void theFourFolderColoursArePickedAndStored() {
        PreferenceFragment screen = open(FolderActivity.class);
        // The preview background row starts disabled, and tapping the transparency row must enable
        // it before the colour loop below taps it.
        assertFalse(screen.findPreference("pref_folderPreviewBackground").isEnabled());
        tap(screen, "pref_folderPreviewTransparent");
        assertTrue(screen.findPreference("pref_folderPreviewBackground").isEnabled());
        // The key order must match the getter order asserted below, because row i receives
        // 0xFF102030 + i. The folder background gets ...30, the preview background ...31, the
        // circle ...32 and the text ...33. Distinct colours prove that each getter reads its own
        // row's value.
        String[] keys = {"pref_folderBackground", "pref_folderPreviewBackground", "pref_folderPreviewCircleColor", "pref_folderTextColor"};
        for (int i = 0; i < keys.length; i++) {
            tap(screen, keys[i]);
            pickColor(screen, 0xFF102030 + i);
        }
        assertEquals(0xFF102030, AppPreferences.getFolderBackgroundColor(context()));
        assertEquals(0xFF102031, AppPreferences.getFolderPreviewBackgroundColor(context()));
        assertEquals(0xFF102032, AppPreferences.getFolderPreviewCircleColor(context()));
        assertEquals(0xFF102033, AppPreferences.getFolderTextColor(context()));
    }

    @Test
    public void previewStyleIsChosenAndSummarised() {
        PreferenceFragment screen = open(FolderActivity.class);
        tap(screen, "pref_folderPreviewStyle");
        // The chooser lists exactly these three labels in this order. Choosing "Stack" must both
        // update the row summary and store the label itself under the row's key.
        assertEquals(java.util.Arrays.asList("Grid", "Line", "Stack"), rows());
        choose("Stack");
        assertEquals("Preview style: Stack", screen.findPreference("pref_folderPreviewStyle").getSummary().toString());
        assertEquals("Stack", AppPreferences.getPrefs(context()).getString("pref_folderPreviewStyle", null));
    }

    @Test
    public void shapeListsAreChosenAndSummarised() {
        PreferenceFragment screen = open(FolderActivity.class);
        assertEquals("Shape: Circle", screen.findPreference("pref_folderShape").getSummary().toString());
        // Index 2 of the shape list stores "square" and changes the summary to "Shape: Square".
        // Without a licence key the background shape row stays disabled.
        ListPreference shape = chooseInList(screen, "pref_folderShape", 2);
        assertEquals("square", shape.getValue());
        assertEquals("Shape: Square", shape.getSummary().toString());
        assertFalse(screen.findPreference("pref_folderBagroundShape").isEnabled());

        // Storing any licence key and opening a new screen must enable the background shape row;
        // index 1 there stores "rounded_square".
        AppPreferences.setLicenseKey(context(), "test-key");
        screen = open(FolderActivity.class);
        assertTrue(screen.findPreference("pref_folderBagroundShape").isEnabled());
        ListPreference root = chooseInList(screen, "pref_folderBagroundShape", 1);
        assertEquals("Background shape: Rounded square", root.getSummary().toString());
        assertEquals("rounded_square", AppPreferences.getPrefs(context()).getString("pref_folderBagroundShape", null));
    }
}
