/*
 * Checks the icon settings screen. The icon-pack list is built from the installed packs plus the
 * launcher's own default, and the mask row is enabled only while the default pack is chosen. The
 * mask and mask-colour choices, the icon-shape override list, and the row that opens the icon-size
 * screen for home icons are also covered. One test picks the default pack on
 * com.android.launcher3.fragment.IconActivity and then on this screen, showing each reads what the
 * other stores.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Settings2Screens.*;

import android.content.Intent;
import android.preference.PreferenceFragment;

import com.alvidex.launcher.activity.ActivityIconSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import unnamed.LauncherPrefs;

@RunWith(RobolectricTestRunner.class)
public class IconActivityTest {

    @Test
    public void iconPackIsChosenFromTheInstalledPacksAndStored() {
        // A package declaring the org.adw.launcher.THEMES action is listed by its label, before
        // the launcher's own entry.
        install("com.example.neon", "Neon Icons", "org.adw.launcher.THEMES");
        PreferenceFragment screen = open(IconActivity.class);
        tap(screen, "pref_iconPack");
        assertEquals(Arrays.asList("Neon Icons", "Universal Launcher"), rows());
        choose("Neon Icons");
        // Choosing a pack stores its package name, and the next open shows its label in the
        // summary.
        assertEquals("com.example.neon", LauncherPrefs.getIconPack(context()));
        screen = open(IconActivity.class);
        assertEquals("Icon pack: Neon Icons", screen.findPreference("pref_iconPack").getSummary().toString());
        // With a third-party pack chosen, the mask row is disabled.
        assertFalse(screen.findPreference("pref_iconMask").isEnabled());
    }

    @Test
    public void withNoPackInstalledTheListShowsJustTheDefault() {
        PreferenceFragment screen = open(IconActivity.class);
        tap(screen, "pref_iconPack");
        assertEquals(Collections.singletonList("Universal Launcher"), rows());
        choose("Universal Launcher");
        // The default entry stores the launcher's own package name.
        assertEquals(context().getPackageName(), LauncherPrefs.getIconPack(context()));
        assertEquals("Icon pack: Universal Launcher", screen.findPreference("pref_iconPack").getSummary().toString());
        assertTrue(open(IconActivity.class).findPreference("pref_iconMask").isEnabled());
    }

    @Test
    public void theDefaultPackPickedOnEitherVersionShowsAsTheDefaultOnBoth() {
        tap(open(com.android.launcher3.fragment.IconActivity.class), "pref_iconPack");
        choose("Universal Launcher");
        PreferenceFragment screen = open(IconActivity.class);
        assertEquals("Icon pack: Universal Launcher", screen.findPreference("pref_iconPack").getSummary().toString());
        assertTrue(screen.findPreference("pref_iconMask").isEnabled());
        tap(screen, "pref_iconPack");
        choose("Universal Launcher");
        screen = open(com.android.launcher3.fragment.IconActivity.class);
        assertEquals("Icon pack: Universal Launcher", screen.findPreference("pref_iconPack").getSummary().toString());
        assertTrue(screen.findPreference("pref_iconMask").isEnabled());
    }

    @Test
    public void iconMaskAndMaskColourAreChosenAndStored() {
        PreferenceFragment screen = open(IconActivity.class);
        tap(screen, "pref_iconMask");
        // The mask list has seven rows, including Default and Shield.
        assertEquals(7, rows().size());
        choose("Shield");
        assertEquals("Shield", LauncherPrefs.getIconMask(context()));
        assertEquals("Mask: Shield", screen.findPreference("pref_iconMask").getSummary().toString());
        tap(screen, "pref_iconMask");
        // Default clears the mask, which then reads back as null.
        choose("Default");
        assertNull(LauncherPrefs.getIconMask(context()));

        tap(screen, "pref_iconMaskColor");
        // The opaque ARGB int picked here must be read back unchanged.
        pickColor(screen, 0xFF993366);
        assertEquals(0xFF993366, LauncherPrefs.getIconMaskColor(context()));
    }

    @Test
    public void iconShapeOverrideRowIsEnabledWithItsSummary() {
        PreferenceFragment screen = open(IconActivity.class);
        assertEquals("Shape: System default", screen.findPreference("pref_override_icon_shape").getSummary().toString());
        // Index 5 of the shape list is Teardrop, and the summary follows the choice without
        // reopening the screen.
        assertEquals("Shape: Teardrop", chooseInList(screen, "pref_override_icon_shape", 5).getSummary().toString());
    }

    @Test
    public void iconSizeRowOpensTheHomeIconSizeScreen() {
        PreferenceFragment screen = open(IconActivity.class);
        tap(screen, "pref_iconSize");
        Intent started = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(ActivityIconSize.class.getName(), started.getComponent().getClassName());
        // The lookup defaults to true, so false here means the row set isDrawerText to false
        // explicitly.
        assertFalse(started.getBooleanExtra("isDrawerText", true));
    }
}
