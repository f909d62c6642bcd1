package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/** Animators for the sheets and panels. */
public class AnimatorUtils {
    /** How long a sheet takes to open or close when no drag sets the duration. */
    public static final long SHEET_DURATION = 267;

    /** An animator of the view's properties, to be given its values before each start. */
    public static ObjectAnimator createAnimator(View view, PropertyValuesHolder... values) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, values);
        animator.setDuration(SHEET_DURATION);
        return animator;
    }
}
