package unnamed;

import android.graphics.Rect;

/** A view that pads itself for the system bars' insets (see AbstractSheet). */
public interface InsetsConsumer {
    void setInsets(Rect insets);
}
