/*
 * Builds the font dialog's rows in code. Each row is a vertical LinearLayout holding a title
 * TextView and a preview TextView, and both are set in the typeface that typefaceFor resolves from
 * the row's name. typefaceFor matches the name against the localized strings in NAMES, then takes
 * the family and style at the same index of FAMILIES and STYLES, so the three arrays must stay in
 * step. Names that match none fall back to Typeface.DEFAULT. Previews pair with titles by
 * position.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

import java.util.List;

/**
 * The rows of the font dialog: each font's name over its preview text, both set in that font.
 */
public class FontListAdapter extends ArrayAdapter<String> {
    /**
     * NAMES, FAMILIES and STYLES are parallel arrays, where index i of each describes one font;
     * for example, index 7 is sans-serif-condensed in bold. Adding a font means adding to all
     * three at the same index.
     */
    private static final int[] NAMES = {R.string.font_default, R.string.font_default_bold, R.string.font_serif,
            R.string.font_sans_serif, R.string.font_sans_serif_italic, R.string.font_monospace,
            R.string.font_condensed, R.string.font_condensed_bold, R.string.font_condensed_italic,
            R.string.font_cursive, R.string.font_cursive_bold, R.string.font_sans_serif_smallcaps};
    private static final String[] FAMILIES = {"sans-serif", "sans-serif", "serif", "sans-serif", "sans-serif",
            "monospace", "sans-serif-condensed", "sans-serif-condensed", "sans-serif-condensed", "cursive",
            "cursive", "sans-serif-smallcaps"};
    private static final int[] STYLES = {Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL, Typeface.NORMAL,
            Typeface.ITALIC, Typeface.NORMAL, Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.NORMAL,
            Typeface.BOLD, Typeface.NORMAL};

    private final List<String> previews;

    public FontListAdapter(Activity activity, List<String> titles, List<String> previews) {
        super(activity, 0, titles);
        this.previews = previews;
    }

    /** The typeface a font name from the dialog stands for; the product font is the app's own. */
    public static Typeface typefaceFor(Context context, String name) {
        // The product font is checked before the table, so it is loaded from the app's assets
        // rather than created from a family name, and a new Typeface is created on each call.
        if (name.equals(context.getString(R.string.product_sans))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/google.ttf");
        }
        for (int i = 0; i < NAMES.length; i++) {
            if (name.equals(context.getString(NAMES[i]))) {
                return Typeface.create(FAMILIES[i], STYLES[i]);
            }
        }
        // Names found nowhere in the current locale's strings get the default typeface.
        return Typeface.DEFAULT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; getChildAt below relies on the child order built
        // here, with the title at 0 and the preview at 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 12 dp in pixels, e.g. 36 px on a density-3 screen; the row's left and right padding
            // is twice that.
            int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            TextView title = new TextView(getContext());
            title.setTextSize(18);
            row.addView(title);
            TextView preview = new TextView(getContext());
            preview.setTextSize(14);
            row.addView(preview);
        }
        Typeface typeface = typefaceFor(getContext(), getItem(position));
        TextView title = (TextView) row.getChildAt(0);
        title.setText(getItem(position));
        title.setTypeface(typeface);
        TextView preview = (TextView) row.getChildAt(1);
        // The previews list may be shorter than the titles; rows past its end show no preview text
        // instead of failing.
        preview.setText(position < previews.size() ? previews.get(position) : null);
        preview.setTypeface(typeface);
        return row;
    }
}
