/*
 * Each item is a vertical LinearLayout with a 56 dp icon decoded from its PNG bytes and a
 * single-line label. icons and sources pair by index, and the count is the shorter of the two, so
 * extra entries in either list are not shown. The label is looked up from the package manager on
 * each bind and falls back to the raw source string. On a tap the listener gets the current
 * position, the fixed target and the whole source list.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The icon sources (installed icon packs by package name, and the gallery), each with its icon
 * (PNG bytes) and label; tapping one hands its position and the source list to the listener.
 */
public class IconPackAdapter extends RecyclerView.Adapter<IconPackAdapter.Holder> {

    public interface Listener {
        void onPickIcon(int position, AppInfo target, ArrayList<String> sources);
    }

    private final Listener listener;
    private final ArrayList<byte[]> icons;
    private final ArrayList<String> sources;
    private final AppInfo target;

    public IconPackAdapter(Listener listener, ArrayList<byte[]> icons, ArrayList<String> sources, AppInfo target) {
        this.listener = listener;
        this.icons = icons;
        this.sources = sources;
        this.target = target;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(LinearLayout view, ImageView icon, TextView label) {
            super(view);
            this.icon = icon;
            this.label = label;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 56 dp in pixels; the label may be up to twice that wide, and the padding is an eighth of
        // it (7 dp).
        int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(size / 8, size / 8, size / 8, size / 8);
        ImageView icon = new ImageView(parent.getContext());
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(parent.getContext());
        label.setMaxWidth(size * 2);
        label.setSingleLine();
        item.addView(label);
        return new Holder(item, icon, label);
    }

    /** The label is the application's when the source is an installed package, else the source. */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        byte[] png = icons.get(position);
        // A null entry shows an empty icon, and bytes that fail to decode also give a null bitmap.
        holder.icon.setImageBitmap(png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length));
        String source = sources.get(position);
        PackageManager pm = holder.itemView.getContext().getPackageManager();
        CharSequence label = source;
        // getApplicationInfo throws for a source that is not an installed package, which leaves
        // the source string itself as the label.
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(source, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // not a package: the gallery
        }
        holder.label.setText(label);
        holder.itemView.setOnClickListener(v -> listener.onPickIcon(holder.getAdapterPosition(), target, sources));
    }

    @Override
    public int getItemCount() {
        // Bounding the count by the shorter list keeps onBindViewHolder from indexing past the end
        // of either list.
        return Math.min(icons.size(), sources.size());
    }
}
