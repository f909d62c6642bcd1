package com.android.launcher3.allapps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

/**
 * Detects a vertical drag in a touch stream and reports it to a listener: the start, each move
 * (the displacement in pixels since the drag started, downward positive, and the velocity in
 * pixels per millisecond) and the end (the release velocity, and whether it was a fling). After
 * the end the detector settles until finishedScrolling() is called, when the owner's settle
 * animation is over.
 */
public class VerticalPullDetector {
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_BOTH = DIRECTION_UP | DIRECTION_DOWN;

    /** A full-range settle takes this long at a slow release. */
    private static final float SETTLE_DURATION = 267;
    private static final long MIN_SETTLE_DURATION = 80;
    /** A release at this speed (px/ms) or slower settles at the full duration. */
    private static final float SLOW_VELOCITY = 1f;

    private enum State { IDLE, DRAGGING, SETTLING }

    public interface Listener {
        void onDragStart(boolean start);

        boolean onDrag(float displacement, float velocity);

        void onDragEnd(float velocity, boolean fling);
    }

    private final float touchSlop;
    private final float flingVelocity;
    private Listener listener;
    private State state = State.IDLE;
    private int directions;
    private boolean ignoreSlop;
    private float downY;
    private float startY;
    private float lastY;
    private long lastTime;
    private float velocity;

    public VerticalPullDetector(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        flingVelocity = config.getScaledMinimumFlingVelocity() / 1000f;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Which drag directions may start a drag (DIRECTION_*; 0 for none), and whether without slop. */
    public void setDetectableScrollConditions(int directions, boolean ignoreSlop) {
        this.directions = directions;
        this.ignoreSlop = ignoreSlop;
    }

    public boolean isIdleState() {
        return state == State.IDLE;
    }

    public boolean isDraggingOrSettling() {
        return state != State.IDLE;
    }

    /** The owner's settle animation is over: the detector is idle again. */
    public void finishedScrolling() {
        state = State.IDLE;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                lastTime = ev.getEventTime();
                velocity = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                long dt = Math.max(1, ev.getEventTime() - lastTime);
                velocity = (y - lastY) / dt;
                lastY = y;
                lastTime = ev.getEventTime();
                if (state != State.DRAGGING && startsDrag(y - downY)) {
                    state = State.DRAGGING;
                    startY = y;
                    listener.onDragStart(true);
                }
                if (state == State.DRAGGING) {
                    listener.onDrag(y - startY, velocity);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == State.DRAGGING) {
                    state = State.SETTLING;
                    listener.onDragEnd(velocity, Math.abs(velocity) > flingVelocity);
                }
                break;
        }
        return true;
    }

    private boolean startsDrag(float dy) {
        if (Math.abs(dy) < (ignoreSlop ? 1 : touchSlop)) {
            return false;
        }
        return (dy > 0 && (directions & DIRECTION_DOWN) != 0) || (dy < 0 && (directions & DIRECTION_UP) != 0);
    }

    /**
     * How long the settle animation should take to cover the given fraction of the range after a
     * release at the given velocity (px/ms): shorter for a short way or a fast release.
     */
    public long calculateDuration(float velocity, float fraction) {
        float duration = SETTLE_DURATION * Math.max(0.2f, Math.min(1f, Math.abs(fraction)));
        duration /= Math.max(1f, Math.abs(velocity) / SLOW_VELOCITY);
        return Math.max(MIN_SETTLE_DURATION, (long) duration);
    }

    /**
     * Continues a release: its slope at the start grows with the release velocity set, then it
     * slows to a stop.
     */
    public static class ScrollInterpolator implements Interpolator {
        private float power = 2f;

        public void setVelocityAtZero(float velocity) {
            power = Math.max(1.5f, Math.min(4f, 1f + Math.abs(velocity)));
        }

        @Override
        public float getInterpolation(float t) {
            return 1f - (float) Math.pow(1f - t, power);
        }
    }
}
