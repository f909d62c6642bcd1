/*
 * Checks the folder lock screen end to end. A folder icon is handed to the screen through a static
 * setter, a password is stored, and the screen is then given a wrong entry and then the right one.
 * A wrong entry must show the retry message, leave the folder detached and keep the screen open.
 * The right one must attach the folder to the launcher's drag layer and finish the screen.
 */
package com.android.launcher3.security.password.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.SecurityFixture.app;
import static unnamed.SecurityFixture.enterPassword;
import static unnamed.SecurityFixture.message;

import android.app.Activity;

import com.android.launcher3.Launcher;
import com.android.launcher3.folder.FolderIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityFolderTest {

    @Test
    public void opensTheFolderOnTheRightPassword() {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        FolderIcon folderIcon = new FolderIcon(launcher);
        // Set before the screen is built, so the screen already holds the icon whose folder it
        // will open.
        PasswordActivityFolder.setFolderIcon(folderIcon);
        AppPreferences.setPassword(app(), "1234");
        Activity screen = Robolectric.setupActivity(PasswordActivityFolder.class);

        enterPassword(screen, "0000");
        assertEquals("Wrong password, try again", message(screen));
        assertNull(folderIcon.getFolder().getParent());
        assertFalse(screen.isFinishing());
        enterPassword(screen, "1234");
        assertSame(launcher.getDragLayer(), folderIcon.getFolder().getParent());
        assertTrue(screen.isFinishing());
    }
}
