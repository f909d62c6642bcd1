/*
 * Robolectric tests for the gesture settings screen, where each gesture row opens a chooser and
 * the pick is read back with AppPreferences.getGestureAction under a gesture name such as
 * "SWIPEUP". The app installed in @Before gives the chooser an app entry. Actions that need the
 * accessibility service are refused until the service is on, and the system accessibility settings
 * are started instead. The shortcut entry round-trips through an activity started for a result.
 * Each open() builds a new activity, so its rows show what was stored earlier.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppPreferences;
import unnamed.ScreensKit;

@RunWith(RobolectricTestRunner.class)
public class GestureActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so the "Music" entry is in the chooser; its package name is what the
     * first test expects to be stored.
     */
    @Before
    public void installApp() {
        ScreensKit.installApp("com.example.music", "Music");
    }

    /**
     * Builds a new GestureActivity, takes it through setup() and returns its settings fragment, so
     * each call sees freshly loaded state.
     */
    private static PreferenceFragment open() {
        return ScreensKit.fragment(Robolectric.buildActivity(GestureActivity.class).setup().get());
    }

    @Test
    public void rowStoresTheChosenAppShownInItsSummaryAndNothingClearsIt() {
        // Choosing the app stores its package name, and a reopened screen shows the app label
        // after "Action: ".
        ScreensKit.click(open(), "pref_chooseSwipeUp");
        ScreensKit.choose("Music");
        assertEquals("com.example.music", AppPreferences.getGestureAction(context, "SWIPEUP"));
        PreferenceFragment again = open();
        assertEquals("Action: Music", again.findPreference("pref_chooseSwipeUp").getSummary().toString());

        // Choosing "Nothing" removes the stored action, so the getter returns null. It also resets
        // the same row's summary to the bare "Action" without reopening the screen.
        ScreensKit.click(again, "pref_chooseSwipeUp");
        ScreensKit.choose("Nothing");
        assertNull(AppPreferences.getGestureAction(context, "SWIPEUP"));
        assertEquals("Action", again.findPreference("pref_chooseSwipeUp").getSummary().toString());
    }

    @Test
    public void actionsOfTheAccessibilityServiceAskForItAndGateTheTwoFingerSideRows() {
        PreferenceFragment screen = open();
        // With the accessibility service off, the two-finger side rows start disabled. Picking a
        // service action then stores nothing and starts the system accessibility settings instead.
        assertFalse(screen.findPreference("pref_chooseSwipeLeftTwoFingers").isEnabled());
        ScreensKit.click(screen, "pref_choosePinchIn");
        ScreensKit.choose("Show notifications");
        assertNull(AppPreferences.getGestureAction(context, "PINCHIN"));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Once the service is on, a newly opened screen enables the side rows and the same pick is
        // stored as "SHOWNOTIFICATION".
        ScreensKit.turnOnAccessibilityService();
        screen = open();
        assertTrue(screen.findPreference("pref_chooseSwipeLeftTwoFingers").isEnabled());
        ScreensKit.click(screen, "pref_choosePinchIn");
        ScreensKit.choose("Show notifications");
        assertEquals("SHOWNOTIFICATION", AppPreferences.getGestureAction(context, "PINCHIN"));
    }

    @Test
    public void sleepSwitchTakesDoubleTap() {
        PreferenceFragment screen = open();
        assertTrue(screen.findPreference("pref_chooseDoubleTap").isEnabled());
        // Turning on the sleep switch sets the accessibility flag and disables the double-tap row.
        // The row must be disabled both on the open screen and on a new one.
        ScreensKit.click(screen, "pref_allowSleep");
        assertTrue(AppPreferences.isAccessibilityEnabled(context));
        assertFalse(screen.findPreference("pref_chooseDoubleTap").isEnabled());
        assertFalse(open().findPreference("pref_chooseDoubleTap").isEnabled());
    }

    @Test
    public void shortcutRowStoresThePickedShortcutForThatGesture() {
        PreferenceFragment screen = open();
        ScreensKit.click(screen, "pref_chooseShakeGesture");
        // Choosing "Shortcut" must start the system create-shortcut picker for a result with
        // request code 10000; the reply below is delivered for that request.
        ScreensKit.choose("Shortcut");
        Activity activity = screen.getActivity();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, request.intent.getAction());
        assertEquals(10000, request.requestCode);

        // An OK result carrying ScreensKit.shortcutResult() stores the marker "ACTION" as the
        // gesture's action. It also stores the shortcut's intent, as a string containing the VIEW
        // action, under the same gesture name.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, ScreensKit.shortcutResult());
        assertEquals("ACTION", AppPreferences.getGestureAction(context, "SHAKEGESTURE"));
        assertTrue(AppPreferences.getGestureIntent(context, "SHAKEGESTURE").contains("android.intent.action.VIEW"));
        assertEquals("Action: Shortcut", open().findPreference("pref_chooseShakeGesture").getSummary().toString());
    }
}
