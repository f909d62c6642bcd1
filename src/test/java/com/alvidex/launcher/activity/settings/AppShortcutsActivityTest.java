/*
 * Opens the app-shortcuts settings screen. It checks that the two dynamic-colour switches disable
 * each other, and that the fetch-more switch writes only its own preference key.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LauncherPrefs;
import unnamed.ScreensKit;

@RunWith(RobolectricTestRunner.class)
public class AppShortcutsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh activity on each call, so a second open() shows what was stored rather than
     * the first screen's state in memory.
     */
    private static PreferenceFragment open() {
        return ScreensKit.fragment(Robolectric.buildActivity(AppShortcutsActivity.class).setup().get());
    }

    @Test
    public void theTwoDynamicColourSwitchesExcludeEachOther() {
        PreferenceFragment screen = open();
        ScreensKit.click(screen, "pref_allowAppShortcutsDynamicColor");
        assertTrue(LauncherPrefs.isShortcutsDynamicColorEnabled(context));
        assertFalse(screen.findPreference("pref_allowAppShortcutsDynamicColorBasedOnAppIcon").isEnabled());
        // Reopening shows the disabled state also comes from the stored flag when the screen is
        // built, not only from the click.
        assertFalse(open().findPreference("pref_allowAppShortcutsDynamicColorBasedOnAppIcon").isEnabled());

        // The second click turns the first switch off, which enables the other one again; turning
        // that one on then disables the first.
        ScreensKit.click(screen, "pref_allowAppShortcutsDynamicColor");
        assertTrue(screen.findPreference("pref_allowAppShortcutsDynamicColorBasedOnAppIcon").isEnabled());
        ScreensKit.click(screen, "pref_allowAppShortcutsDynamicColorBasedOnAppIcon");
        assertTrue(LauncherPrefs.isShortcutsDynamicColorBasedOnAppIconEnabled(context));
        assertFalse(screen.findPreference("pref_allowAppShortcutsDynamicColor").isEnabled());
    }

    @Test
    public void fetchMoreSwitchHasItsOwnKey() {
        ScreensKit.click(open(), "pref_allowFetchMoreShortcuts");
        assertTrue(LauncherPrefs.getPrefs(context).getBoolean("pref_allowFetchMoreShortcuts", false));
        // The animation key staying false shows that the click did not also write this
        // neighbouring key.
        assertFalse(LauncherPrefs.getPrefs(context).getBoolean("pref_allowNewShortcutsAnimation", false));
    }
}
