/*
 * Shared steps for the panel tests: startLauncher gives the running Launcher and inflate builds a
 * panel from a layout for its drag layer. idle advances the main looper so animations and posted
 * work complete. drag sends a synthetic downward touch gesture and then idles, so callers can
 * check the panel's parent and translation straight away.
 */
package com.alvidex.launcher.bottomsheet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.universallauncher.universallauncher.R;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The launcher's part for the panel tests: start it, inflate a panel for its drag layer, drag it. */
final class PanelFixture {

    static Launcher startLauncher() {
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T inflate(Launcher launcher, int layout) {
        // attachToRoot is false, so the panel takes the drag layer's layout params but is not
        // added to it here.
        return (T) launcher.getLayoutInflater().inflate(layout, launcher.getDragLayer(), false);
    }

    static void idle() {
        // Moves the main looper's clock forward 500 ms and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static String message(View panel) {
        return ((TextView) panel.findViewById(R.id.errorText)).getText().toString();
    }

    /** A downward drag of the panel by distance pixels over millis. */
    static void drag(View panel, float distance, long millis) {
        long start = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Ten MOVE events at equal steps of time and distance: 40 px over 2000 ms moves 4 px every
        // 200 ms. x stays at 10, so the drag is purely vertical.
        for (int step = 1; step <= 10; step++) {
            panel.dispatchTouchEvent(MotionEvent.obtain(start, start + millis * step / 10,
                    MotionEvent.ACTION_MOVE, 10, 10 + distance * step / 10, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
        // Idling after the release lets the settle or close animation finish before the caller
        // checks.
        idle();
    }
}
