/*
 * Rows are horizontal LinearLayouts built in code: a square ImageView three padding units wide,
 * then a label. Icons pair with labels by position. The Activity constructor takes the bitmaps
 * directly, while the Context constructor resolves them from names.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a "choose" dialog: an icon beside each label.
 */
public class IconListAdapter extends ArrayAdapter<String> {
    private final List<Bitmap> icons;

    public IconListAdapter(Activity activity, List<String> labels, List<Bitmap> icons) {
        super(activity, 0, labels);
        this.icons = icons;
    }

    /**
     * The form with named icons: an installed app of that label shows its icon, any other name
     * (a built-in action) the launcher's own.
     */
    public IconListAdapter(Context context, List<String> labels, ArrayList<String> iconNames) {
        super(context, 0, labels);
        icons = new ArrayList<>();
        // Loaded once and shared by every row whose name matches no app label.
        Bitmap own = ResourceUtils.loadBitmap(context, R.mipmap.ic_launcher_home);
        for (String name : iconNames) {
            Bitmap icon = own;
            // The scan goes on after a match, so when labels repeat, the last matching app in
            // AppRegistry.apps gives the icon.
            for (IconPackInfo app : AppRegistry.apps) {
                if (app.label.toString().equals(name)) {
                    icon = app.iconBitmap;
                }
            }
            icons.add(icon);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 12 dp in pixels; the icon is three times that (36 dp) square and sits 12 dp from the
            // label.
            int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
            row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(getContext());
            row.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
            TextView label = new TextView(getContext());
            label.setPadding(pad, 0, 0, 0);
            label.setTextSize(16);
            row.addView(label);
        }
        ((ImageView) row.getChildAt(0)).setImageBitmap(position < icons.size() ? icons.get(position) : null);
        ((TextView) row.getChildAt(1)).setText(getItem(position));
        return row;
    }
}
