/*
 * Each method forwards to its AbstractSheet counterpart: findByType to getSheet, dismiss to close,
 * and handleTouch to handleTouchEvent.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.launcher3.Launcher;

/** The sheet base under the names some sheets use. */
public abstract class AbstractBottomSheet extends AbstractSheet {

    public AbstractBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static AbstractSheet findByType(Launcher launcher, int type) {
        return getSheet(launcher, type);
    }

    public void dismiss(boolean animate) {
        close(animate);
    }

    /** The intercept hook under this name. */
    public boolean handleTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Subclasses intercept by overriding handleTouchEvent; overriding handleTouch instead would
     * bypass it.
     */
    @Override
    public boolean handleTouch(MotionEvent ev) {
        return handleTouchEvent(ev);
    }
}
