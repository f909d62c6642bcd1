/*
 * The third theme option, built from the colour and name resources theme_option_three.
 */
package unnamed;

import com.universallauncher.universallauncher.R;

public class ThemeOptionSlideThree extends ThemeOptionSlide {
    public ThemeOptionSlideThree() {
        super(R.color.theme_option_three, R.string.theme_option_three);
    }
}
