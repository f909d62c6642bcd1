/*
 * Builds one 64 dp ImageView per drawable in icons and, on a tap, passes the tapped drawable and
 * the fixed target to the listener. The list and the target are held by reference and are never
 * changed here.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/** A row or grid of icons; tapping one hands it to the listener with the target app. */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.Holder> {

    public interface Listener {
        void onIconChosen(Drawable icon, AppInfo target);
    }

    private final Listener listener;
    private final ArrayList<Drawable> icons;
    private final AppInfo target;

    public IconAdapter(Listener listener, ArrayList<Drawable> icons, AppInfo target) {
        this.listener = listener;
        this.icons = icons;
        this.target = target;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        // Makes 64 dp squares with an eighth of the size as padding on every side, so the drawable
        // fits the middle 48 dp.
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(icons.get(position));
        // The position is read at click time through getAdapterPosition rather than captured at
        // bind time, so an item that has moved reports its current drawable.
        holder.itemView.setOnClickListener(v ->
                listener.onIconChosen(icons.get(holder.getAdapterPosition()), target));
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }
}
