/*
 * Exercises the voice keyword screen: adding a keyword with an action through the add dialog, the
 * extra accessibility step some actions need, and deleting rows by tapping them. The add() helper
 * fills the dialog by child position and leaves the confirmation to each test, which then checks
 * the list adapter and the raw preference keys. An app is installed before every test so that it
 * can be chosen as an action.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.universallauncher.universallauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ScreensKit;
import unnamed.UiUtils;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The raw preferences are read by key name, such as "hotword__" plus the package, to check
     * what the screen stored.
     */
    private final SharedPreferences prefs = AppPreferences.getPrefs(context);

    @Before
    public void installApp() {
        // Runs before each test, so "Music" is always available in the action chooser.
        ScreensKit.installApp("com.example.music", "Music");
    }

    /** Opens the add dialog, types the keyword and picks the action; returns the add dialog. */
    private static AlertDialog add(VoiceActivity screen, String keyword, String action) {
        screen.findViewById(R.id.add_keyword).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The form is read by child position: child 0 is the keyword field and child 2 opens the
        // action chooser, so a change in the dialog's layout breaks this helper.
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(keyword);
        form.getChildAt(2).performClick();
        ScreensKit.choose(action);
        // The dialog is returned unconfirmed so a test can press its button or, for actions
        // needing a further step, handle the next dialog.
        return dialog;
    }

    @Test
    public void addsAKeywordWithItsAction() {
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        ScreensKit.press(add(screen, "play", "Music"), AlertDialog.BUTTON_POSITIVE);
        // An app action is stored under the package name: the keyword under "hotword__" and the
        // launcher class under "class__", and the list shows both as two lines.
        assertEquals("play", prefs.getString("hotword__com.example.music", null));
        assertEquals("com.example.music.Main", prefs.getString("class__com.example.music", null));
        assertEquals("Keyword: \"play\"\nAction: Music", ((ListView) screen.findViewById(R.id.list)).getAdapter().getItem(0));

        // An empty keyword must be refused with a toast and leave the list at its single row.
        ScreensKit.press(add(screen, "", "Torch"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Type a keyword first.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void anActionOfTheAccessibilityServiceAsksForItFirst() {
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        add(screen, "light", "Brightness 100%");
        // For this action a further dialog opens; its positive button must open the accessibility
        // settings instead of saving the keyword.
        ScreensKit.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // With the service turned on, the same add must save directly, the label being stored
        // under "appname__" plus the action code.
        ScreensKit.turnOnAccessibilityService();
        ScreensKit.press(add(screen, "light", "Brightness 100%"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Brightness 100%", prefs.getString("appname__BRIGHTNESSMAXPERCENT", null));
    }

    @Test
    public void tappingAKeywordDeletesIt() {
        // The keyword is saved before the screen starts, so it is already a list row at index 0.
        UiUtils.saveHotword(context, "play", "Music", "com.example.music", "com.example.music.Main");
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        list.performItemClick(null, 0, 0);
        ScreensKit.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertNull(prefs.getString("hotword__com.example.music", null));
        // Deleting must also remove the package from the entry set, leaving the set empty but
        // present, since getStringSet with a null default would otherwise fail these checks.
        assertFalse(prefs.getStringSet("prefs_hotwords_entries", null).contains("com.example.music"));
        assertTrue(prefs.getStringSet("prefs_hotwords_entries", null).isEmpty());
    }

    @Test
    public void aTapAsksOnlyForItsOwnRowAndAKeywordAddedNowIsDeleted() {
        // A built-in action is saved with its action code as both identifiers, so its keys end in
        // "TORCH".
        UiUtils.saveHotword(context, "Music", "Torch", "TORCH", "TORCH");
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        ScreensKit.press(add(screen, "play", "Music"), AlertDialog.BUTTON_POSITIVE);
        ListView list = screen.findViewById(R.id.list);
        // Counts the shown dialogs so the tap can be proven to open exactly one confirmation.
        int shown = ShadowDialog.getShownDialogs().size();
        // The row order is not assumed: the Torch row is found by its text, index 0 if it contains
        // "Torch", else index 1.
        list.performItemClick(null, list.getAdapter().getItem(0).toString().contains("Torch") ? 0 : 1, 0);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ScreensKit.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(prefs.getString("hotword__TORCH", null));
        // Deleting the Torch row must leave the keyword added during this run untouched.
        assertEquals("play", prefs.getString("hotword__com.example.music", null));

        // After the first deletion the keyword added in this run is the only row, at index 0, and
        // it must be deletable as well.
        list.performItemClick(null, 0, 0);
        ScreensKit.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(prefs.getString("hotword__com.example.music", null));
        assertEquals(0, list.getAdapter().getCount());
    }
}
