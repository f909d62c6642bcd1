package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A context with a style applied over its own theme: the framework's ContextThemeWrapper.
 */
public class ThemedContext extends ContextThemeWrapper {

    public ThemedContext(Context base, int themeRes) {
        super(base, themeRes);
    }
}
