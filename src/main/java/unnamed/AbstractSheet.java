package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.android.launcher3.Launcher;

/**
 * The base of the sheets and panels that slide up over the launcher, added to its drag layer.
 * A sheet that is a TouchController gets the touch stream once its intercept hook (handleTouch)
 * has taken it, and one that is an InsetsConsumer gets the window's system bar insets.
 */
public abstract class AbstractSheet extends LinearLayout {
    /** True from when the sheet starts opening until it is closed. */
    protected boolean isOpen;

    public AbstractSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Closes the sheet, sliding it down when animate is true. */
    public abstract void close(boolean animate);

    /** Whether this sheet is of the given type (a bit mask). */
    public abstract boolean canSwipe(int type);

    public void animateClose(boolean animate) {
        close(animate);
    }

    /** The topmost open sheet of the given type on the launcher's drag layer, or null. */
    public static AbstractSheet getSheet(Launcher launcher, int type) {
        ViewGroup dragLayer = launcher.getDragLayer();
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractSheet && ((AbstractSheet) child).isOpen
                    && ((AbstractSheet) child).canSwipe(type)) {
                return (AbstractSheet) child;
            }
        }
        return null;
    }

    /** The intercept hook: true takes the touch stream from the sheet's children. */
    public boolean handleTouch(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this instanceof TouchController) {
            return ((TouchController) this).onControllerTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (this instanceof InsetsConsumer) {
            ((InsetsConsumer) this).setInsets(new Rect(insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }
}
