/*
 * Robolectric tests for the integrations screen. The screen shows the installed versions of the
 * COMPANION and GLANCE packages, enables two switches only when apps are installed, and on a row
 * click compares the installed version with one served over HTTP. A VersionServer is started
 * before each test, its URLs are written into the two version-URL preferences, and it is closed
 * after the test. Tests publish a version under a path only when they need one. They wait with
 * SettingsScreen.await for a dialog, a started activity or a log line before asserting.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.SwitchPreference;

import com.universallauncher.publisher.VersionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppPreferences;
import unnamed.LauncherFlags;

@RunWith(RobolectricTestRunner.class)
public class IntegrationsActivityTest {
    /**
     * Package names the tests install; the expected titles and launched components are matched
     * against them.
     */
    static final String COMPANION = "com.universallauncher.companion", GLANCE = "com.universallauncher.glance";
    private final Context context = RuntimeEnvironment.getApplication();
    private VersionServer publisher;

    @Before
    public void pointTheVersionSettingsAtTheStandInServer() throws Exception {
        // A new server for each test, with its two URLs stored before any screen is opened so the
        // version checks read them.
        publisher = new VersionServer();
        AppPreferences.getPrefs(context).edit().putString("pref_companionVersionUrl", publisher.url("/companion"))
                .putString("pref_glanceVersionUrl", publisher.url("/glance")).apply();
    }

    @After
    public void stop() throws Exception {
        // Runs in @After, so the server is closed even when a test fails.
        publisher.close();
    }

    @Test
    public void withNoAppsInstalledTheRowsSayNotFoundAndTheSwitchesAreOff() {
        SettingsScreen screen = new SettingsScreen(IntegrationsActivity.class);
        // With nothing installed, both version rows read "not found" and both switches are
        // disabled.
        assertEquals(7, screen.shownRows());
        assertEquals("Companion app not found", screen.row("pref_versionCompanion").getTitle().toString());
        assertEquals("Glance app not found", screen.row("pref_versionFlickAGlance").getTitle().toString());
        assertFalse(screen.row("pref_allowGoogleNow").isEnabled());
        assertFalse(screen.row("pref_allowFastFinder").isEnabled());
    }

    @Test
    public void installedAppsShowTheirVersionsAndTheNowSwitchIsStoredAndFlagged() throws Exception {
        // Installing "3.0.2" must give the title "Companion app version 3.0", which keeps only the
        // first two parts, while "1.5" is shown whole. The third installed package enables
        // pref_allowFastFinder.
        SettingsScreen.install(COMPANION, "3.0.2");
        SettingsScreen.install(GLANCE, "1.5");
        SettingsScreen.install("in.denim.fastfinder", "1");
        SettingsScreen screen = new SettingsScreen(IntegrationsActivity.class);
        assertEquals("Companion app version 3.0", screen.row("pref_versionCompanion").getTitle().toString());
        assertEquals("Glance app version 1.5", screen.row("pref_versionFlickAGlance").getTitle().toString());
        assertTrue(screen.row("pref_allowFastFinder").isEnabled());
        // The switch starts enabled and checked. One click must store false and set
        // LauncherFlags.nowIntegrationChanged; the read defaults to true, so only a stored false
        // passes.
        SwitchPreference now = screen.row("pref_allowGoogleNow");
        assertTrue(now.isEnabled() && now.isChecked());

        screen.click("pref_allowGoogleNow");
        assertFalse(AppPreferences.getPrefs(context).getBoolean("pref_allowGoogleNow", true));
        assertTrue(LauncherFlags.nowIntegrationChanged);
    }

    @Test
    public void aNewerPublishedCompanionPromptsAnUpdateThatOpensTheDownloadPage() throws Exception {
        // Installed 1.0 against published 2.5 makes the row click show an update prompt naming
        // 2.5. The prompt's positive button starts a VIEW intent to the download page.
        SettingsScreen.install(COMPANION, "1.0");
        publisher.publish("/companion", "2.5");
        SettingsScreen screen = new SettingsScreen(IntegrationsActivity.class);
        screen.click("pref_versionCompanion");
        SettingsScreen.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2.5 of the companion app is out.", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the button click before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent download = SettingsScreen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://vendor.example/now_integration", download.getDataString());
    }

    @Test
    public void anUpToDateGlanceIsOpened() throws Exception {
        // When the installed and published versions are equal (2.0), the row click must launch the
        // GLANCE package instead of prompting.
        SettingsScreen.install(GLANCE, "2.0");
        publisher.publish("/glance", "2.0");
        SettingsScreen screen = new SettingsScreen(IntegrationsActivity.class);
        screen.click("pref_versionFlickAGlance");
        SettingsScreen.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(GLANCE, SettingsScreen.nextStarted().getComponent().getPackageName());
    }

    @Test
    public void whenNothingIsPublishedTheRowDoesNothing() throws Exception {
        SettingsScreen.install(COMPANION, "1.0");
        SettingsScreen screen = new SettingsScreen(IntegrationsActivity.class);
        screen.click("pref_versionCompanion");
        // With no version published, the test waits until the check has logged under
        // "CompanionChecker" and then clicks the download row. Exactly one activity and no dialog
        // must result.
        SettingsScreen.await(() -> !ShadowLog.getLogsForTag("CompanionChecker").isEmpty());
        screen.click("pref_downloadCompanion");
        assertEquals("https://vendor.example/now_integration", SettingsScreen.nextStarted().getDataString());
        assertNull(SettingsScreen.nextStarted());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theFlickNowItemOpensTheCompanion() throws Exception {
        SettingsScreen.install(COMPANION, "1.0");
        SettingsScreen screen = new SettingsScreen(IntegrationsActivity.class);
        // The options menu is built by calling onCreateOptionsMenu on a RoboMenu directly;
        // clicking its first item must launch the COMPANION package.
        RoboMenu menu = new RoboMenu(screen.activity);
        screen.activity.onCreateOptionsMenu(menu);
        ((org.robolectric.fakes.RoboMenuItem) menu.getItem(0)).click();
        assertEquals(COMPANION, SettingsScreen.nextStarted().getComponent().getPackageName());
    }
}
