package unnamed;

import android.view.MotionEvent;

/** A view that handles the touch stream once it has taken it (see AbstractSheet). */
public interface TouchController {
    boolean onControllerTouchEvent(MotionEvent ev);
}
