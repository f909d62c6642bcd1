package unnamed;

import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;

/** Colour arithmetic for the theme colours. */
public class ColorMath {

    public static int fromRgb(int red, int green, int blue) {
        return Color.rgb(red, green, blue);
    }

    public static int toRgb(int red, int green, int blue) {
        return fromRgb(red, green, blue);
    }

    /** The colour darkened by amount (0 keeps it, 1 gives black), as "#RRGGBB". */
    public static String darkenToHex(int color, double amount) {
        double keep = 1 - amount;
        return String.format("#%02X%02X%02X", Math.round(Color.red(color) * keep),
                Math.round(Color.green(color) * keep), Math.round(Color.blue(color) * keep));
    }

    /** Black on light colours, white on dark ones. */
    public static int contrastOf(int color) {
        return ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE;
    }
}
