/*
 * The second theme option, built from the colour and name resources theme_option_two.
 */
package unnamed;

import com.universallauncher.universallauncher.R;

public class ThemeOptionSlideTwo extends ThemeOptionSlide {
    public ThemeOptionSlideTwo() {
        super(R.color.theme_option_two, R.string.theme_option_two);
    }
}
