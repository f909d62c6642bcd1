/*
 * Robolectric tests for the password bottom sheet inside a started Launcher: each test stores a
 * password, shows the panel for an app item, a package or a folder, types entries through enter,
 * and then checks the panel's status message, the next started activity and whether the panel is
 * still attached. idle() runs pending main-looper work, so the slide-in and the dismissal take
 * effect before the checks that depend on them. The third test writes the password straight into
 * the pref_passwordSaved preferences file rather than through setStoredPassword.
 */
package com.alvidex.launcher.bottomsheet;

import static com.alvidex.launcher.bottomsheet.PanelFixture.idle;
import static com.alvidex.launcher.bottomsheet.PanelFixture.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.launcher3.Launcher;
import com.android.launcher3.folder.FolderIcon;
import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppRegistry;
import unnamed.LaunchableItem;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;
import unnamed.SecurityFixture;
import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class SecurityPasswordPanelBottomSheetTest {

    /**
     * Sets the text and then sends a complete Enter keystroke, down followed by up, so the input's
     * key handling sees a whole press; the panel's reaction is read only afterwards through
     * message() or the launcher shadow.
     */
    private static void enter(SecurityPasswordPanelBottomSheet panel, String text) {
        EditText input = panel.findViewById(R.id.password_input);
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void opensTheLockedAppOnTheRightPasswordOnly() throws Exception {
        SecurityFixture.installApp("com.example.clock", "Clock");
        Launcher launcher = PanelFixture.startLauncher();
        // As the Security screen stores it.
        LauncherPrefs.setStoredPassword(launcher, LauncherUtils.hashPassword("1234"));
        SecurityPasswordPanelBottomSheet panel = PanelFixture.inflate(launcher, R.layout.security_password_panel_bottom_sheet);
        panel.showForItem(new LaunchableItem(AppRegistry.apps.get(0)));
        idle();
        // fromLauncher finds the shown panel only once idle() has let showForItem take effect.
        assertSame(panel, SecurityPasswordPanelBottomSheet.fromLauncher(launcher));

        // An empty entry counts as wrong, the same as a wrong code, and neither one starts an
        // activity.
        enter(panel, "");
        assertEquals("Wrong password, try again", message(panel));
        enter(panel, "0000");
        assertEquals("Wrong password, try again", message(panel));
        assertNull(shadowOf(launcher).getNextStartedActivity());

        enter(panel, "1234");
        assertEquals("Password accepted", message(panel));
        // The correct entry starts the locked item's package, and after idling, the panel has left
        // its parent.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.clock", started.getComponent().getPackageName());
        idle();
        assertNull(panel.getParent());
    }

    @Test
    public void opensTheLockedPackageThenAFolderOnTheSamePanel() throws Exception {
        SecurityFixture.installApp("com.example.clock", "Clock");
        Launcher launcher = PanelFixture.startLauncher();
        LauncherPrefs.setStoredPassword(launcher, LauncherUtils.hashPassword("1234"));
        SecurityPasswordPanelBottomSheet panel = PanelFixture.inflate(launcher, R.layout.security_password_panel_bottom_sheet);
        // Locks by package name alone, with no LaunchableItem.
        panel.showForPackage("com.example.clock");
        idle();
        enter(panel, "0000");
        assertEquals("Wrong password, try again", message(panel));
        enter(panel, "1234");
        assertEquals("com.example.clock", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        idle();
        assertNull(panel.getParent());

        // Shown again, it stays open once it has slid in, and the password opens the folder.
        FolderIcon folder = new FolderIcon(launcher);
        panel.showForFolder(folder);
        idle();
        // On a second show, the same panel instance is attached to the drag layer again.
        assertSame(launcher.getDragLayer(), panel.getParent());
        enter(panel, "1234");
        // For a folder, the correct password attaches the folder's view to the drag layer instead
        // of starting an activity.
        assertSame(launcher.getDragLayer(), folder.getFolder().getParent());
    }

    @Test
    public void aPasswordStoredByAnEarlierVersionStillUnlocks() throws Exception {
        SecurityFixture.installApp("com.example.clock", "Clock");
        Launcher launcher = PanelFixture.startLauncher();
        // Both the key and the value pass through UiUtils.encrypt, and the panel must still accept
        // "1234" from this entry.
        launcher.getSharedPreferences("pref_passwordSaved", 0).edit()
                .putString(UiUtils.encrypt("password"), UiUtils.encrypt("1234")).commit();
        SecurityPasswordPanelBottomSheet panel = PanelFixture.inflate(launcher, R.layout.security_password_panel_bottom_sheet);
        panel.showForPackage("com.example.clock");
        idle();
        enter(panel, "0000");
        assertNull(shadowOf(launcher).getNextStartedActivity());
        enter(panel, "1234");
        assertEquals("com.example.clock", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }
}
