/*
 * Tests the intro pager, which has six slides. Its next button stops on the storage slide until
 * write permission is granted. The slide buttons open notification-listener settings, the theme
 * picker, a bundled wallpaper and a web link. The static helpers grant storage and tap a slide's
 * own button, and the theme picker's test uses them as well. Every test after the first grants
 * storage before building the activity, because without the grant a move past the storage slide is
 * sent back.
 */
package com.android.launcher3.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Shows slide position and taps its button. */
    public static void tapSlideButton(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.intro_pager);
        // Jumps without animation so the page settles at once.
        pager.setCurrentItem(position, false);
        // Runs queued layout and scroll work so the child positions match the new current item.
        shadowOf(activity.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager keeps neighbouring pages as children too, so the shown page is the one
            // whose left edge equals the pager's scroll offset.
            if (page.getLeft() == pager.getScrollX()) {
                page.findViewById(R.id.slide_button).performClick();
                return;
            }
        }
        // Reached when no laid-out page sits at the current scroll offset.
        throw new AssertionError("slide " + position + " not shown");
    }

    @Test
    public void pagesThroughAskingForStorageOnItsSlide() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.intro_pager);
        Button next = activity.findViewById(R.id.intro_next);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(6, pager.getAdapter().getCount());

        next.performClick();
        next.performClick(); // storage slide: asks, stays
        // After two clicks the pager is on slide 1: the first click moved it from slide 0, and the
        // second only requested write permission.
        assertEquals(1, pager.getCurrentItem());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        pager.setCurrentItem(3); // a swipe past it is sent back
        assertEquals(1, pager.getCurrentItem());

        grantStorage();
        // Returns the grant as the system would, and the activity moves on to slide 2 by itself.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, pager.getCurrentItem());
        // Three clicks move the pager from slide 2 to slide 5, the last of the six.
        for (int i = 2; i < 5; i++) {
            next.performClick();
        }
        assertEquals(5, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        activity.findViewById(R.id.intro_done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationButtonOpensListenerSettingsAndStoresAccessOnReturn() {
        grantStorage();
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Slide 2 holds the notification button, whose settings screen is started for a result so
        // the return can be answered below.
        tapSlideButton(activity, 2);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started.getAction());

        // Writes the launcher's listener component into the secure setting, as the system does
        // once the user allows access, before the settings screen's result comes back.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                "com.universallauncher.universallauncher/com.android.launcher3.notification.FlickNotificationListenerService");
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(AppPreferences.isNotificationAccessGranted(activity));
    }

    @Test
    public void themeButtonOpensThemePickerFromIntro() {
        grantStorage();
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        tapSlideButton(activity, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startedFromIntro", false));
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks
     * (android.app.wallpaper.WallpaperDescription), so this one records the resource set.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static so the test can read it after the activity has called the shadowed manager.
         */
        static int resource;

        @Implementation
        protected int setResource(int resid, int which) {
            resource = resid;
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void wallpaperButtonSetsBundledWallpaper() {
        grantStorage();
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        tapSlideButton(activity, 4);
        assertEquals(R.raw.wallpaper, WallpaperShadow.resource);
    }

    @Test
    public void integrationButtonOpensItsLink() {
        grantStorage();
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        tapSlideButton(activity, 5);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://homescreen.example/now_integration", started.getDataString());
    }
}
