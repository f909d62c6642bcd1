/*
 * Checks the integrations screen against a local VersionServer. Before each test its URLs are
 * written into the companion and glance version-URL preferences, and it is closed after each test.
 * The rows report a missing app, then its installed version. Clicking a version row compares the
 * installed version with the published one: a newer published Glance shows an update dialog, while
 * an installed Companion newer than the published one is launched. Those two checks wait through
 * SettingsScreen.await, because the outcome comes after the click.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.android.launcher3.fragment.SettingsScreen;
import com.universallauncher.publisher.VersionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppPreferences;
import unnamed.LauncherFlags;

@RunWith(RobolectricTestRunner.class)
public class IntegrationsActivityTest {
    static final String COMPANION = "com.universallauncher.companion", GLANCE = "com.universallauncher.glance";
    private final Context context = RuntimeEnvironment.getApplication();
    private VersionServer publisher;

    @Before
    public void pointTheVersionSettingsAtTheStandInServer() throws Exception {
        publisher = new VersionServer();
        // apply() updates the in-memory preferences at once, so a screen built right after reads
        // these URLs.
        AppPreferences.getPrefs(context).edit().putString("pref_companionVersionUrl", publisher.url("/companion"))
                .putString("pref_glanceVersionUrl", publisher.url("/glance")).apply();
    }

    @After
    public void stop() throws Exception {
        // Closing in @After frees the server even when a test fails.
        publisher.close();
    }

    @Test
    public void rowsSayNotFoundUntilTheAppsAreInstalledThenShowTheirVersions() throws Exception {
        SettingsScreen screen = new SettingsScreen(IntegrationsActivity.class);
        assertEquals(7, screen.shownRows());
        assertEquals("Companion app not found", screen.row("pref_versionCompanion").getTitle().toString());
        assertEquals("Glance app not found", screen.row("pref_versionFlickAGlance").getTitle().toString());
        // The Google Now row is disabled while no companion is installed; once it is installed,
        // clicking the row sets LauncherFlags.nowIntegrationChanged.
        assertFalse(screen.row("pref_allowGoogleNow").isEnabled());

        SettingsScreen.install(COMPANION, "4.2");
        SettingsScreen.install(GLANCE, "0.9 beta");
        screen = new SettingsScreen(IntegrationsActivity.class);
        assertEquals("Companion app version 4.2", screen.row("pref_versionCompanion").getTitle().toString());
        // The installed name 0.9 beta is shown as 0.9.
        assertEquals("Glance app version 0.9", screen.row("pref_versionFlickAGlance").getTitle().toString());
        screen.click("pref_allowGoogleNow");
        assertTrue(LauncherFlags.nowIntegrationChanged);
    }

    @Test
    public void aNewerPublishedGlancePromptsAnUpdate() throws Exception {
        publisher.publish("/glance", "1.1");
        SettingsScreen screen = new SettingsScreen(IntegrationsActivity.class);
        screen.click("pref_versionFlickAGlance");
        // The dialog appears only after the published version has been fetched, so the test waits
        // for it instead of checking at once.
        SettingsScreen.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 1.1 of the Glance app is out.", shadowOf(prompt).getMessage().toString());
    }

    @Test
    public void aCompanionNewerThanThePublishedOneIsOpened() throws Exception {
        SettingsScreen.install(COMPANION, "2.1");
        // Installed 2.1 is newer than published 2.0, so the companion app itself is started
        // instead of a prompt.
        publisher.publish("/companion", "2.0");
        SettingsScreen screen = new SettingsScreen(IntegrationsActivity.class);
        screen.click("pref_versionCompanion");
        SettingsScreen.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(COMPANION, SettingsScreen.nextStarted().getComponent().getPackageName());
    }
}
