/*
 * Robolectric tests for the notification dot settings screen. Listener access is simulated by
 * writing the enabled_notification_listeners secure setting before the activity is built; without
 * access, the access row is shown and the app chooser is disabled. Helpers click a row and idle
 * the main looper, read a pixel from a chooser row's preview bitmap, or pick a preset colour and
 * check the colour stored under its dialog id. Native graphics mode makes the preview bitmaps hold
 * drawn pixels, so getPixel can be checked.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher3.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationCatActivityTest {
    /**
     * Component name of the notification listener in the form the secure setting lists it.
     */
    public static final String LISTENER =
            "com.universallauncher.universallauncher/com.android.launcher3.notification.FlickNotificationListenerService";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private Activity activity;
    private PreferenceFragment fragment;

    /**
     * Granting writes a colon-separated list with another entry ahead of LISTENER, so the access
     * check must find LISTENER among several entries. Revoking writes null.
     */
    public static void grantAccess(boolean granted) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", granted ? "other/.L:" + LISTENER : null);
    }

    /**
     * Access is set before the activity is built; activity and fragment are kept in fields for the
     * helpers.
     */
    private void open(boolean granted) {
        grantAccess(granted);
        activity = Robolectric.buildActivity(NotificationCatActivity.class).setup().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(String key) {
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        // Idling runs work posted by the click, such as showing a dialog.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the chooser of the key, returns the dot colour in the preview of the row at (x, y), picks the row. */
    private int choose(String key, int row, int x, int y) {
        click(key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The row's view and its preview bitmap are taken before the click, and the pixel is read
        // from that kept bitmap after the pick.
        LinearLayout view = (LinearLayout) dialog.getListView().getAdapter().getView(row, null, dialog.getListView());
        Bitmap preview = ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
        shadowOf(dialog).clickOnItem(row);
        return preview.getPixel(x, y);
    }

    @Test
    public void accessRowFollowsTheSecureSettingAndOpensListenerSettings() {
        open(false);
        assertNotNull(fragment.findPreference("pref_notification_access"));
        assertFalse(fragment.findPreference("pref_chooseNotificationApp").isEnabled());
        // The access row starts the listener settings for a result. Granting access and then
        // delivering RESULT_OK to the fragment must remove the row and make Workspace report
        // access as enabled.
        click("pref_notification_access");
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        grantAccess(true);
        fragment.onActivityResult(0, Activity.RESULT_OK, null);
        assertNull(fragment.findPreference("pref_notification_access"));
        assertTrue(Workspace.isNotificationAccessEnabled(ctx));

        // Opening with access already granted must leave out the access row and enable the app
        // chooser.
        open(true);
        assertNull(fragment.findPreference("pref_notification_access"));
        assertTrue(fragment.findPreference("pref_chooseNotificationApp").isEnabled());
    }

    @Test
    public void dotSwitchesAreStoredAndGateColourAndSize() {
        open(true);
        // Dynamic dot colour disables the dot colour row, and custom dots disables the dot size
        // row. The count switch starts on, since one click turns badges off.
        click("pref_allowDynamicNotificationColorAndroidO");
        assertTrue(AppPreferences.isDynamicDotsColorEnabled(ctx));
        assertFalse(fragment.findPreference("pref_notificationCountAndroidOColor").isEnabled());
        click("pref_allowCustomDotsAndroidO");
        assertTrue(AppPreferences.isCustomDotsEnabled(ctx));
        assertFalse(fragment.findPreference("pref_notificationCountAndroidOSize").isEnabled());
        click("pref_allowNotificationCountAndroidO");
        assertFalse(com.android.launcher3.NotificationSettings.isNotificationBadgeEnabled(ctx));
    }

    @Test
    public void dotSizeIsChosenWithItsPreview() {
        open(true);
        // "Extra big": a dot of a quarter of the icon's width at the top right (white by default)
        assertEquals(Color.WHITE, choose("pref_notificationCountAndroidOSize", 3, 40, 10));
        // Row 3 must store a dot size of 1.0F and set the summary "Dot size: Extra big".
        assertEquals(1.0F, AppPreferences.getDotsSize(ctx), 0F);
        assertEquals("Dot size: Extra big", fragment.findPreference("pref_notificationCountAndroidOSize").getSummary());
    }

    @Test
    public void dotAlignmentIsChosenWithItsPreview() {
        open(true);
        // Row 3 places the preview dot at the bottom left, so pixel (6, 42) is white. The stored
        // label "Bottom left" must reappear in a reopened screen's summary.
        assertEquals(Color.WHITE, choose("pref_notificationCountAndroidOAlignment", 3, 6, 42));
        assertEquals("Bottom left", AppPreferences.getDotsAlignment(ctx));
        open(true);
        assertEquals("Dot position: Bottom left", fragment.findPreference("pref_notificationCountAndroidOAlignment").getSummary());
    }

    /** Opens the key's colour picker, taps its third preset colour and selects it. */
    private void pickColour(String key, int dialogId) {
        click(key);
        // The picker is the DialogFragment tagged "NotificationCatSettings". After confirming, the
        // colour stored for dialogId, read with default 0, must equal the adapter's item 2.
        DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag("NotificationCatSettings");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) picker.getDialog();
        GridView grid = dialog.findViewById(com.jrummyapps.android.colorpicker.R.id.gridView);
        View item = grid.getAdapter().getView(2, null, grid);
        item.findViewById(com.jrummyapps.android.colorpicker.R.id.cpv_color_panel_view).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(grid.getAdapter().getItem(2), AppPreferences.getPickedColor(ctx, dialogId, 0));
    }

    @Test
    public void dotAndCountColoursArePicked() {
        open(true);
        pickColour("pref_notificationCountAndroidOColor", 600);
        // Each row passes its own dialog id, and the dot, count and count text colour getters must
        // each return the colour stored for that row's id.
        assertEquals(AppPreferences.getPickedColor(ctx, 600, 0), AppPreferences.getDotsColor(ctx));
        pickColour("pref_notificationCountColor", 900);
        assertEquals(AppPreferences.getPickedColor(ctx, 900, 0), AppPreferences.getNotificationCountColor(ctx));
        pickColour("pref_notificationCountTextColor", 901);
        assertEquals(AppPreferences.getPickedColor(ctx, 901, 0), AppPreferences.getNotificationCountTextColor(ctx));
    }

    @Test
    public void chooseAppOpensTheAppList() {
        open(true);
        click("pref_chooseNotificationApp");
        // The app chooser must start NotificationActivity with FLAG_ACTIVITY_NEW_TASK set, checked
        // as a bit in the intent's flags.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
