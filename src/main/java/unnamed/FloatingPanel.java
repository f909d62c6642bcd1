package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.launcher3.Launcher;

/**
 * The panel base under the name the password panel uses, which keeps its open state in
 * animating (true from when it starts opening until it is closed) rather than isOpen.
 */
public abstract class FloatingPanel extends FloatingPanelView {
    protected boolean animating;

    public FloatingPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The topmost open panel of this kind and of the given type on the drag layer, or null. */
    public static FloatingPanel getOpenView(Launcher launcher, int type) {
        ViewGroup dragLayer = launcher.getDragLayer();
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            if (dragLayer.getChildAt(i) instanceof FloatingPanel) {
                FloatingPanel panel = (FloatingPanel) dragLayer.getChildAt(i);
                if (panel.animating && panel.isOfType(type)) {
                    return panel;
                }
            }
        }
        return null;
    }
}
