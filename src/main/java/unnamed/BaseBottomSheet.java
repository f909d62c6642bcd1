package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.launcher3.Launcher;

/** The sheet base under the names some sheets use. */
public abstract class BaseBottomSheet extends AbstractSheet {

    public BaseBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static AbstractSheet findOpen(Launcher launcher, int type) {
        return getSheet(launcher, type);
    }

    /** Whether this sheet is of the given type (a bit mask). */
    public abstract boolean canHandle(int type);

    @Override
    public boolean canSwipe(int type) {
        return canHandle(type);
    }

    public void requestClose(boolean animate) {
        close(animate);
    }

    /** The intercept hook under this name. */
    public boolean dispatchTouch(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean handleTouch(MotionEvent ev) {
        return dispatchTouch(ev);
    }
}
