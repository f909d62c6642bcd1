/*
 * Exercises the gesture settings screen. It covers choosing an app, a built-in action or nothing
 * for a gesture, the shake row, and the licence-gated two-finger rows. It also covers the
 * double-tap-to-sleep list, and picking a shortcut for a gesture through an activity that returns
 * a result. Several checks also build com.android.launcher3.fragment.GestureActivity, showing that
 * both screens read the same stored gesture values.
 */
package com.alvidex.launcher.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppPreferences;
import unnamed.LauncherPrefs;
import unnamed.ScreensKit;

@RunWith(RobolectricTestRunner.class)
public class GestureActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so Music is a row in every app chooser.
     */
    @Before
    public void installApp() {
        ScreensKit.installApp("com.example.music", "Music");
    }

    /**
     * Builds a new activity on each call, so the returned fragment shows what is stored at that
     * moment.
     */
    private static PreferenceFragment open() {
        return ScreensKit.fragment(Robolectric.buildActivity(GestureActivity.class).setup().get());
    }

    @Test
    public void chooserStoresTheAppShownOnBothVersionsAndNothingClearsIt() {
        PreferenceFragment screen = open();
        ScreensKit.click(screen, "pref_chooseSwipeDown");
        ScreensKit.choose("Music");
        // An app choice stores its package as the action, and a launch intent string that names
        // its component.
        assertEquals("com.example.music", LauncherPrefs.getGestureAction(context, "SWIPEDOWN"));
        assertTrue(LauncherPrefs.getGestureIntent(context, "SWIPEDOWN").contains("component=com.example.music/"));
        assertEquals("Action: Music", screen.findPreference("pref_chooseSwipeDown").getSummary().toString());
        // The launcher3.fragment screen, built fresh, shows the same summary, so both screens read
        // the same stored keys.
        assertEquals("Action: Music", ScreensKit.fragment(Robolectric.buildActivity(
                com.android.launcher3.fragment.GestureActivity.class).setup().get())
                .findPreference("pref_chooseSwipeDown").getSummary().toString());

        ScreensKit.click(screen, "pref_chooseSwipeDown");
        ScreensKit.choose("Torch");
        // A built-in action stores its upper-case name, here TORCH, and clears the intent left by
        // the earlier app choice.
        assertEquals("TORCH", LauncherPrefs.getGestureAction(context, "SWIPEDOWN"));
        assertNull(LauncherPrefs.getGestureIntent(context, "SWIPEDOWN"));
        assertEquals("Action: Torch", open().findPreference("pref_chooseSwipeDown").getSummary().toString());

        ScreensKit.click(screen, "pref_chooseSwipeDown");
        // Nothing removes the label, and the summary falls back to the bare Action title with no
        // colon or choice.
        ScreensKit.choose("Nothing");
        assertNull(LauncherPrefs.getGestureActionLabel(context, "SWIPEDOWN"));
        assertEquals("Action", screen.findPreference("pref_chooseSwipeDown").getSummary().toString());
    }

    @Test
    public void shakeRowShowsItsActionOnBothVersions() {
        ScreensKit.click(open(), "pref_chooseShakeGesture");
        ScreensKit.choose("Torch");
        assertEquals("Action: Torch", open().findPreference("pref_chooseShakeGesture").getSummary().toString());
        assertEquals("Action: Torch", ScreensKit.fragment(Robolectric.buildActivity(
                com.android.launcher3.fragment.GestureActivity.class).setup().get())
                .findPreference("pref_chooseShakeGesture").getSummary().toString());
    }

    @Test
    public void twoFingerSideRowsArePro() {
        // Without a licence key the two-finger rows are disabled; after the key is stored, a newly
        // opened screen enables them.
        assertFalse(open().findPreference("pref_chooseSwipeRightTwoFingers").isEnabled());
        AppPreferences.setLicenseKey(context, "test-key");
        assertTrue(open().findPreference("pref_chooseSwipeRightTwoFingers").isEnabled());
    }

    @Test
    public void sleepModeListIsShownAndFreesDoubleTapOnlyWhenOff() {
        PreferenceFragment screen = open();
        // The default sleep mode is Off, and with it the double-tap row stays enabled.
        assertEquals("Double tap to sleep: Off: double tap runs its chosen action",
                screen.findPreference("pref_sleepMode").getSummary().toString());
        assertTrue(screen.findPreference("pref_chooseDoubleTap").isEnabled());

        ScreensKit.click(screen, "pref_sleepMode");
        ScreensKit.choose("Lock with device admin");
        ShadowAlertDialog.getLatestAlertDialog().dismiss(); // what the list's post to its window does
        // Idling the main looper runs any posted work before the stored mode is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Lock with device admin is stored as the int 1, and the reopened screen then disables the
        // double-tap row.
        assertEquals(1, LauncherPrefs.getPrefs(context).getInt("pref_sleepMode", -1));
        screen = open();
        assertEquals("Double tap to sleep: Lock with device admin", screen.findPreference("pref_sleepMode").getSummary().toString());
        assertFalse(screen.findPreference("pref_chooseDoubleTap").isEnabled());
    }

    @Test
    public void shortcutChoiceStoresThePickedShortcutForThatGesture() {
        PreferenceFragment screen = open();
        ScreensKit.click(screen, "pref_choosePinchOut");
        ScreensKit.choose("Shortcut");
        Activity activity = screen.getActivity();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Choosing Shortcut starts a picker for a result with request code 10000, which the two
        // results below answer.
        assertEquals(10000, request.requestCode);

        // A cancelled result stores nothing for PINCHOUT; only RESULT_OK with shortcut data stores
        // the Shortcut label and its VIEW intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertNull(LauncherPrefs.getGestureActionLabel(context, "PINCHOUT"));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, ScreensKit.shortcutResult());
        assertEquals("Shortcut", LauncherPrefs.getGestureActionLabel(context, "PINCHOUT"));
        assertTrue(LauncherPrefs.getGestureIntent(context, "PINCHOUT").contains("android.intent.action.VIEW"));
    }
}
