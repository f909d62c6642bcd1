package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.universallauncher.universallauncher.R;

/**
 * A theme option of ThemeActivity: a slide in the option's colour whose button stores that colour
 * as the theme colour, which ColorActivity then starts from.
 */
public class ThemeOptionSlide extends Slide {
    private final int colorRes;
    private final int nameRes;

    ThemeOptionSlide(int colorRes, int nameRes) {
        this.colorRes = colorRes;
        this.nameRes = nameRes;
        backgroundColor = colorRes;
        accentColor = colorRes;
        image = R.drawable.ic_colorflick_intro;
    }

    @Override
    protected void prepare(Context context) {
        final int color = ContextCompat.getColor(context, colorRes);
        title = context.getString(nameRes);
        description = context.getString(R.string.theme_option_description);
        button = new SlideButton(v -> {
            AppPreferences.setThemeColor(v.getContext(), color);
            Toast.makeText(v.getContext(), context.getString(R.string.theme_option_picked, title), Toast.LENGTH_SHORT).show();
        }, context.getString(R.string.theme_option_pick));
    }
}
