/*
 * Drawer settings tests built on ScreenJobs. They cover colour picks, the search bar colour and
 * folder screen that need a license key, the animation duration dialog, and the text and icon size
 * screens opened in drawer mode. Licensed tests set a key in AppPreferences and call open() again,
 * so the screen reads the key when it is built.
 */
package com.android.launcher3.fragment;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.SeekBar;

import com.android.launcher3.activity.ActivityIconSize;
import com.android.launcher3.activity.ActivityText;
import com.android.launcher3.activity.FolderActivityD;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppPreferences;

public class DrawerActivityTest extends ScreenJobs {
    @Override
    protected Class<? extends Activity> screen() {
        return DrawerActivity.class;
    }

    @Test
    public void backgroundAndTextColoursPicked() {
        open();
        pickColor("pref_drawerBackground", "LayoutSettings", 0xCC000000);
        pickColor("pref_drawerTextColor", "LayoutSettings", 0xFF00E676);
        assertEquals(0xCC000000, AppPreferences.getDrawerBackgroundColor(context));
        assertEquals(0xFF00E676, AppPreferences.getDrawerTextColor(context));
    }

    @Test
    public void searchBarColourLockedUnpaidAndPickedOncePaid() {
        open();
        // With no license key stored, the search bar colour row is disabled; setting any key and
        // reopening enables it.
        assertFalse(pref("pref_searchBarAllAppsColor").isEnabled());
        AppPreferences.setLicenseKey(context, "test-key");
        open();
        pickColor("pref_searchBarAllAppsColor", "LayoutSettings", 0xFF3F51B5);
        assertEquals(0xFF3F51B5, AppPreferences.getSearchBarAllAppsColor(context));
    }

    @Test
    public void animationDurationSetWithTheSeekBarOrReset() {
        open();
        click("pref_drawerAnimation");
        inDialog(SeekBar.class).setProgress(2000);
        press(BUTTON_POSITIVE);
        assertEquals(2000, AppPreferences.getDrawerAnimationDuration(context));
        open();
        click("pref_drawerAnimation");
        // Pressing positive on an untouched bar keeps 2000, and the neutral button then resets it
        // to 1200.
        press(BUTTON_POSITIVE);
        assertEquals(2000, AppPreferences.getDrawerAnimationDuration(context));
        click("pref_drawerAnimation");
        press(BUTTON_NEUTRAL);
        assertEquals(1200, AppPreferences.getDrawerAnimationDuration(context));
    }

    @Test
    public void textSizeAndIconSizeScreensOpenForTheDrawer() {
        open();
        click("pref_drawerTextSize");
        Intent text = shadowOf(activity).getNextStartedActivity();
        click("pref_iconSizeDrawer");
        Intent icons = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityText.class.getName(), text.getComponent().getClassName());
        assertEquals(ActivityIconSize.class.getName(), icons.getComponent().getClassName());
        // Both started screens must carry isDrawerText set to true, so they edit the drawer sizes
        // instead of the home screen's.
        assertTrue(text.getBooleanExtra("isDrawerText", false) && icons.getBooleanExtra("isDrawerText", false));
    }

    @Test
    public void folderScreenRefusedUnpaidAndOpenedOncePaid() {
        open();
        click("pref_drawerFolder");
        // Without a key, nothing starts and a feature_unavailable toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(com.universallauncher.universallauncher.R.string.feature_unavailable),
                ShadowToast.getTextOfLatestToast());
        AppPreferences.setLicenseKey(context, "test-key");
        open();
        click("pref_drawerFolder");
        assertEquals(FolderActivityD.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // SDK_INT is forced to 21 to check that the folder screen still opens there; finally sets
        // it to 35 even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            open();
            click("pref_drawerFolder");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(FolderActivityD.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
