package com.android.launcher3.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** The scrim behind a sheet: it darkens the launcher as the sheet opens. */
public class GradientView extends View {
    /** The scrim's alpha when the sheet is fully open. */
    private static final int MAX_ALPHA = 0x80;
    private float progress;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * @param progress how far the sheet is open, 0 (hidden) to 1 (open)
     * @param hidden   whether the sheet is fully hidden, so the scrim is not shown
     */
    public void setProgress(float progress, boolean hidden) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        setVisibility(hidden ? INVISIBLE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb((int) (MAX_ALPHA * progress), 0, 0, 0));
    }
}
