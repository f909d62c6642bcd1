/*
 * Checks the notification-category screen. The access row and the enabled state of the choose-app
 * row follow whether notification access is granted, and choosing an app opens
 * NotificationActivity. The dot size picked here is the value AppPreferences reads. Access is
 * switched with grantAccess from the launcher3.fragment test of the same name.
 */
package com.alvidex.launcher.activity.settings;

import static com.android.launcher3.fragment.NotificationCatActivityTest.grantAccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceFragment;

import com.android.launcher3.fragment.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class NotificationCatActivityTest {
    private PreferenceFragment fragment;

    /**
     * Access is set before the activity is built, and the fragment is then found as the one placed
     * in android.R.id.content.
     */
    private void open(boolean granted) {
        grantAccess(granted);
        Activity activity = Robolectric.buildActivity(NotificationCatActivity.class).setup().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void accessRowFollowsTheListenerAndChooseAppOpensTheAppList() {
        open(false);
        assertNotNull(fragment.findPreference("pref_notification_access"));
        assertFalse(fragment.findPreference("pref_chooseNotificationApp").isEnabled());
        // Granting access and then delivering a result makes the open fragment drop the access
        // row, without reopening it.
        grantAccess(true);
        // Request code 0 and a null intent are passed; the fragment then rechecks access, as the
        // removed row shows.
        fragment.onActivityResult(0, Activity.RESULT_OK, null);
        assertNull(fragment.findPreference("pref_notification_access"));

        open(true);
        fragment.findPreference("pref_chooseNotificationApp").performClick(fragment.getPreferenceScreen());
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sizeChosenHereIsTheSharedSetting() {
        open(true);
        fragment.findPreference("pref_notificationCountAndroidOSize").performClick(fragment.getPreferenceScreen());
        // The first item stores 0.3 as the dots size, and the delta of 0 expects exactly that
        // float.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0.3F, AppPreferences.getDotsSize(RuntimeEnvironment.getApplication()), 0F);
        assertTrue(fragment.findPreference("pref_notificationCountAndroidOSize").getSummary().toString().endsWith("Small"));
    }
}
