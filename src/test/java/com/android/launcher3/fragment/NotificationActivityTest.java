/*
 * Robolectric tests for the per-app notification screen, where an installed app gets a switch
 * keyed by its package name and the choice is stored in a boolean map under "notificationAppKey".
 * The paid test stores a licence key first. The unpaid test expects the toggle to be refused with
 * a dialog.
 */
package com.android.launcher3.fragment;

import static com.android.launcher3.notification.FlickNotificationListenerServiceTest.PKG;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.android.launcher3.notification.FlickNotificationListenerServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppPreferences;
import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Set by openAndToggle and reassigned by the paid test when it reopens the screen.
     */
    private PreferenceFragment fragment;

    /**
     * Installs PKG, opens a new screen, checks that the app's switch starts on, clicks it once and
     * returns the switch for inspection.
     */
    private SwitchPreference openAndToggle() {
        FlickNotificationListenerServiceTest.install(PKG);
        fragment = (PreferenceFragment) Robolectric.buildActivity(NotificationActivity.class).setup().get()
                .getFragmentManager().findFragmentById(android.R.id.content);
        SwitchPreference app = (SwitchPreference) fragment.findPreference(PKG);
        assertTrue(app.isChecked());
        app.performClick(fragment.getPreferenceScreen());
        return app;
    }

    @Test
    public void paidToggleIsStoredPerApp() {
        AppPreferences.setLicenseKey(ctx, "test-key");
        assertFalse(openAndToggle().isChecked());
        // The map now holds false for PKG, and a reopened screen reads that value back as
        // unchecked.
        assertFalse(UiUtils.loadBooleanMap(ctx, "notificationAppKey").get(PKG));
        fragment = (PreferenceFragment) Robolectric.buildActivity(NotificationActivity.class).setup().get()
                .getFragmentManager().findFragmentById(android.R.id.content);
        assertFalse(((SwitchPreference) fragment.findPreference(PKG)).isChecked());
    }

    @Test
    public void unpaidToggleIsRefused() {
        // Without a licence the switch stays on, nothing is written to the map and an alert dialog
        // is shown.
        assertTrue(openAndToggle().isChecked());
        assertTrue(UiUtils.loadBooleanMap(ctx, "notificationAppKey").isEmpty());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
