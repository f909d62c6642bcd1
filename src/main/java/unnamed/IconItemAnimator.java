package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/** The icon rows' item animator: the default one, with quick add and change animations. */
public class IconItemAnimator extends DefaultItemAnimator {

    public IconItemAnimator() {
        setAddDuration(150);
        setChangeDuration(150);
    }
}
