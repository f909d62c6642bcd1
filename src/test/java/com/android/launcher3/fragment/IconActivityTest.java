/*
 * Robolectric tests for the icon settings screen. They cover choosing an icon pack among installed
 * packages, the mask and mask colour rows, the icon shape override with its platform-level gate,
 * and the icon size row that starts another screen. Results are read through AppPreferences and
 * the row summaries. The screen is reopened wherever a row's enabled state follows a value stored
 * earlier, and the test that lowers Build.VERSION.SDK_INT restores it in a finally block.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Settings2Screens.*;

import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceFragment;

import com.android.launcher3.activity.ActivityIconSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class IconActivityTest {

    @Test
    public void iconPackIsChosenFromTheInstalledPacksAndStored() {
        // Installs a package that handles the icon pack theme action, so the pack list shows its
        // label ahead of the default entry.
        install("com.example.neon", "Neon Icons", "org.adw.launcher.THEMES");
        PreferenceFragment screen = open(IconActivity.class);
        tap(screen, "pref_iconPack");
        assertEquals(Arrays.asList("Neon Icons", "Universal Launcher"), rows());
        choose("Neon Icons");
        // The stored value is the pack's package name. With a pack chosen, a reopened screen shows
        // the pack's label in the summary and disables the mask row.
        assertEquals("com.example.neon", AppPreferences.getIconPack(context()));
        screen = open(IconActivity.class);
        assertEquals("Icon pack: Neon Icons", screen.findPreference("pref_iconPack").getSummary().toString());
        assertFalse(screen.findPreference("pref_iconMask").isEnabled());
    }

    @Test
    public void withNoPackInstalledTheListShowsJustTheDefault() {
        PreferenceFragment screen = open(IconActivity.class);
        tap(screen, "pref_iconPack");
        // With no pack installed, only the default entry is listed. Choosing it stores the literal
        // string "NULL", not a null reference, and the mask row stays enabled on the next open.
        assertEquals(Collections.singletonList("Universal Launcher"), rows());
        choose("Universal Launcher");
        assertEquals("NULL", AppPreferences.getIconPack(context()));
        assertEquals("Icon pack: Universal Launcher", screen.findPreference("pref_iconPack").getSummary().toString());
        assertTrue(open(IconActivity.class).findPreference("pref_iconMask").isEnabled());
    }

    @Test
    public void iconMaskAndMaskColourAreChosenAndStored() {
        PreferenceFragment screen = open(IconActivity.class);
        tap(screen, "pref_iconMask");
        // Seven mask rows are listed. Picking "Teardrop" stores that label, while picking
        // "Default" clears the stored mask so the getter returns null.
        assertEquals(7, rows().size());
        choose("Teardrop");
        assertEquals("Teardrop", AppPreferences.getIconMask(context()));
        assertEquals("Mask: Teardrop", screen.findPreference("pref_iconMask").getSummary().toString());
        tap(screen, "pref_iconMask");
        choose("Default");
        assertNull(AppPreferences.getIconMask(context()));

        tap(screen, "pref_iconMaskColor");
        // The picked ARGB value 0xFF336699 must be stored unchanged as the mask colour.
        pickColor(screen, 0xFF336699);
        assertEquals(0xFF336699, AppPreferences.getIconMaskColor(context()));
    }

    @Test
    public void iconShapeOverrideRowIsEnabledWithItsSummary() {
        PreferenceFragment screen = open(IconActivity.class);
        // The override row reads "System default" until a value is chosen; list index 2 stores
        // "square" and changes the summary to "Shape: Square".
        assertEquals("Shape: System default", screen.findPreference("pref_override_icon_shape").getSummary().toString());
        assertEquals("Shape: Square", chooseInList(screen, "pref_override_icon_shape", 2).getSummary().toString());
        assertEquals("square", AppPreferences.getPrefs(context()).getString("pref_override_icon_shape", null));
    }

    @Test
    public void iconShapeOverrideRowIsDisabledBeforeAndroid8() {
        // API level 25 is one below Android 8.0 (API 26), so the row must be disabled and show the
        // explanatory summary. The finally block sets SDK_INT back to 35 even when an assertion
        // fails, so the lowered level does not outlive this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            PreferenceFragment screen = open(IconActivity.class);
            assertFalse(screen.findPreference("pref_override_icon_shape").isEnabled());
            assertEquals("Icon shapes need Android 8.0 or later", screen.findPreference("pref_override_icon_shape").getSummary().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void iconSizeRowOpensTheHomeIconSizeScreen() {
        PreferenceFragment screen = open(IconActivity.class);
        tap(screen, "pref_iconSize");
        // The icon size row starts ActivityIconSize. The default of true passed to getBooleanExtra
        // makes the check fail if the extra is missing rather than explicitly false.
        Intent started = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(ActivityIconSize.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("isDrawerText", true));
    }
}
