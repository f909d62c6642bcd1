/*
 * Base class for the settings screen jobs: a subclass names the activity in screen(), and each job
 * calls open() before any other helper, since the other helpers read the activity and fragment it
 * sets. The helpers tap preference rows, idle the main looper so dialogs and listeners run, and
 * then answer list, button or colour picker dialogs through Robolectric shadows.
 */
package com.android.launcher3.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;

import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives a settings screen as a user does: start it, tap a row, answer the dialog. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenJobs {
    /**
     * The Robolectric application; jobs read AppPreferences through it, which is the same storage
     * the screen writes to.
     */
    protected final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both fields stay null until open() runs, and each open() replaces them with a newly built
     * screen.
     */
    protected Activity activity;
    protected PreferenceFragment fragment;

    protected abstract Class<? extends Activity> screen();

    protected void open() {
        activity = Robolectric.buildActivity(screen()).setup().get();
        // The preference fragment is expected to occupy android.R.id.content; if the screen places
        // it elsewhere this cast receives null.
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    protected Preference pref(String key) {
        return fragment.findPreference(key);
    }

    protected String summary(String key) {
        return String.valueOf(pref(key).getSummary());
    }

    protected void click(String key) {
        pref(key).performClick(fragment.getPreferenceScreen());
        // Clicks post work such as showing the dialog to the main looper, so idling here makes the
        // dialog available to dialog() right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected void press(int button) {
        // Acts on the latest alert dialog, so a job must press before any other dialog opens.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row, then the given line of the list dialog it opens. */
    protected void choose(String key, int row) {
        click(key);
        // The row index counts from 0 in the dialog's item list; in PageIndicatorJobs index 1 of
        // the type list is expected to store "Dots".
        shadowOf(dialog()).clickOnItem(row);
    }

    /** The first view of the given type in the dialog's own view. */
    protected <T extends View> T inDialog(Class<T> type) {
        return find(shadowOf(dialog()).getView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition stops at once for a view that is not a ViewGroup; the search is
        // depth-first and returns the first match, or null if none is found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a colour row, switches its picker to the custom wheel, turns it to color and selects. */
    protected void pickColor(String key, String tag, int color) {
        click(key);
        // The picker is a dialog fragment added by a pending transaction, so it can only be found
        // by tag after the transactions are executed.
        activity.getFragmentManager().executePendingTransactions();
        ColorPickerDialog picker = (ColorPickerDialog) activity.getFragmentManager().findFragmentByTag(tag);
        // The picker's dialog is a support library AlertDialog, not the platform one that dialog()
        // returns, which is why buttons are fetched from it directly.
        android.support.v7.app.AlertDialog shown = (android.support.v7.app.AlertDialog) picker.getDialog();
        shown.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The colour is handed to the picker's change callback directly instead of by touching the
        // wheel.
        picker.onColorChanged(color);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Executing transactions and idling after the positive button lets the dismissal and the
        // colour listener finish before the stored colour is read.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
