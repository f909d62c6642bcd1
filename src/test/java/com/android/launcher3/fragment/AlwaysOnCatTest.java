/*
 * Tests the always-on settings fragment: the lock switch is stored, a custom text entered in the
 * dialog is stored and shown in the summary, and an empty entry changes nothing. The fragment is
 * found at android.R.id.content of a newly built AlwaysOnCat activity.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AlwaysOnCatTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance per method, so each test gets a newly built activity and
     * fragment.
     */
    private final PreferenceFragment fragment = (PreferenceFragment) Robolectric.buildActivity(AlwaysOnCat.class)
            .setup().get().getFragmentManager().findFragmentById(android.R.id.content);

    /**
     * Opens the text preference's dialog, types into the EditText that is the first child of its
     * view, presses OK, then idles the main looper so the change and the summary update are
     * applied.
     */
    private void enter(String text) {
        fragment.findPreference("pref_customAlwaysOnText").performClick(fragment.getPreferenceScreen());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lockSwitchIsStored() {
        fragment.findPreference("pref_allowAlwaysOnScreenLock").performClick(fragment.getPreferenceScreen());
        // Reading with a default of true means the check passes only if false was actually stored
        // by the click.
        assertFalse(AppPreferences.getPrefs(ctx).getBoolean("pref_allowAlwaysOnScreenLock", true));
    }

    @Test
    public void customTextIsStoredAndShownAndAnEmptyEntryIsIgnored() {
        enter("Good night");
        assertEquals("Good night", AppPreferences.getAlwaysOnText(ctx));
        assertEquals("Always-on text: Good night", fragment.findPreference("pref_customAlwaysOnText").getSummary());
        // After an empty entry, both the stored text and the summary keep the previous value.
        enter("");
        assertEquals("Good night", AppPreferences.getAlwaysOnText(ctx));
        assertEquals("Always-on text: Good night", fragment.findPreference("pref_customAlwaysOnText").getSummary());
    }
}
