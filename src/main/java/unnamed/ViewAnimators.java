package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/** The sheet animators under the name the launcher panels use. */
public class ViewAnimators extends AnimatorUtils {

    public static ObjectAnimator ofPropertyValuesHolder(View view, PropertyValuesHolder... values) {
        return createAnimator(view, values);
    }
}
