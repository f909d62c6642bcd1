/*
 * The first theme option, built from the colour and name resources theme_option_one.
 */
package unnamed;

import com.universallauncher.universallauncher.R;

public class ThemeOptionSlideOne extends ThemeOptionSlide {
    public ThemeOptionSlideOne() {
        super(R.color.theme_option_one, R.string.theme_option_one);
    }
}
