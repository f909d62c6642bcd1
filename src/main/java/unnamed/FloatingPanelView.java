package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher3.Launcher;

/**
 * The sheet base (AbstractSheet) under the names the launcher panels use: close(animate) runs the
 * panel's handleClose, and its type test is isOfType.
 */
public abstract class FloatingPanelView extends AbstractSheet {

    public FloatingPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The topmost open panel or sheet of the given type on the launcher's drag layer, or null. */
    public static AbstractSheet getOpenView(Launcher launcher, int type) {
        return getSheet(launcher, type);
    }

    /** Closes the panel, sliding it down when animate is true. */
    public abstract void handleClose(boolean animate);

    /** Whether this panel is of the given type (a bit mask). */
    public abstract boolean isOfType(int type);

    @Override
    public void close(boolean animate) {
        handleClose(animate);
    }

    @Override
    public boolean canSwipe(int type) {
        return isOfType(type);
    }
}
