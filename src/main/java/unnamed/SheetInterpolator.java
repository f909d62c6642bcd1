package unnamed;

import android.view.animation.DecelerateInterpolator;

/** The sheets' open and close curve: fast at first, slowing to a stop. */
public class SheetInterpolator extends DecelerateInterpolator {

    public SheetInterpolator() {
        super(1.5f);
    }
}
