/*
 * Tests the intro pager: the window is fullscreen, the first slide shows the app name, the next
 * button pages up to the last slide, and only the done button finishes the activity. Slide buttons
 * are reached through helpers shared with slide.IntroActivityTest, and each test calls
 * grantStorage before it builds the activity.
 */
package com.android.launcher3;

import static com.android.launcher3.slide.IntroActivityTest.grantStorage;
import static com.android.launcher3.slide.IntroActivityTest.tapSlideButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void opensFullscreenOnFirstSlideAndPagesToDone() {
        grantStorage();
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.intro_pager);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) pager.getChildAt(0).findViewById(R.id.slide_title)).getText().toString());
        // Four clicks move the pager from item 0 to item 4, the last slide, and the activity must
        // not be finishing yet.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.intro_next).performClick();
        }
        assertEquals(4, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.intro_done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationButtonStoresAccessOnReturn() {
        grantStorage();
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        tapSlideButton(activity, 2);
        // The notification button expects a result, so the test reads it from the for-result
        // queue.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started.getAction());

        // The flag is set to true first, so the false read after the returned result shows that
        // the return stored the access state itself.
        AppPreferences.setNotificationAccessGranted(activity, true);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null); // access not granted
        assertFalse(AppPreferences.isNotificationAccessGranted(activity));
    }

    @Test
    public void integrationButtonOpensItsLink() {
        grantStorage();
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        tapSlideButton(activity, 4);
        // Slide 4's button opens a plain view intent whose data is the integration link.
        assertEquals("https://intro.example/now_integration", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
