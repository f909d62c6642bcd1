package unnamed;

import android.content.Context;

/** The wallpaper's palette swatches under the names the alvidex screens use. */
public class DynamicColors extends DynamicColorHelper {
    public static final int LIGHT_MUTED = MUTED_LIGHT;
    public static final int DARK_MUTED = MUTED_DARK;

    public DynamicColors(Context context) {
        super(context);
    }

    public int get(int swatch) {
        return getColor(swatch);
    }
}
