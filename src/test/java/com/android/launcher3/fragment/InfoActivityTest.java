/*
 * Robolectric tests for the info screen, driven through SettingsScreen. Four rows each show an
 * alert dialog whose message is a string resource. The privacy row opens a web page while the
 * platform level is lowered to 21. The version row's summary is built from the package's
 * versionName and versionCode.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachRowOpensItsDialogWithItsText() {
        SettingsScreen screen = new SettingsScreen(InfoActivity.class);
        assertEquals(6, screen.shownRows());
        // rows and texts are parallel arrays, so index i pairs a row key with the resource its
        // dialog must show. Each dialog is dismissed before the next row is clicked.
        String[] rows = {"pref_info", "pref_license", "pref_translation", "pref_changelog"};
        int[] texts = {R.string.info_text, R.string.license_text, R.string.translations_text, R.string.changelog_text};
        for (int i = 0; i < rows.length; i++) {
            screen.click(rows[i]);
            assertEquals(context.getString(texts[i]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
    }

    @Test
    public void privacyRowOpensThePolicyPageOnAndroid5() {
        // The level is lowered only around the click and restored in finally, before the started
        // intent is read, so a failing click still puts it back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            new SettingsScreen(InfoActivity.class).click("pref_privacy_policy");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        Intent page = SettingsScreen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("www.iubenda.com", page.getData().getHost());
    }

    @Test
    public void versionRowShowsTheAppsVersion() {
        // The package info is edited before the screen is built. versionName "2.4" and versionCode
        // 24 must give the summary "Version 2.4 (24)".
        PackageInfo self = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        self.versionName = "2.4";
        self.versionCode = 24;
        SettingsScreen screen = new SettingsScreen(InfoActivity.class);
        assertEquals("Version 2.4 (24)", screen.row("pref_version").getSummary().toString());
    }
}
