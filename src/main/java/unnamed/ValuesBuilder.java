package unnamed;

import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Builds the values an animator moves a view to. */
public class ValuesBuilder {
    private final List<PropertyValuesHolder> values = new ArrayList<>();

    /** Moves the view to the vertical translation. */
    public ValuesBuilder translateTo(int translationY) {
        values.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translationY));
        return this;
    }

    public PropertyValuesHolder[] build() {
        return values.toArray(new PropertyValuesHolder[0]);
    }
}
