package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The folder rows: a tap opens the folder's editor, a touch-and-drag moves it, and the new order
 * is stored.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> implements ItemTouchAdapter {
    private final Listener listener;
    private final FolderHost host;
    private final ArrayList<FolderItem> folders;

    public <T extends Listener & FolderHost> FolderAdapter(T host, ArrayList<FolderItem> folders) {
        this.listener = host;
        this.host = host;
        this.folders = folders;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(18);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final FolderItem folder = folders.get(position);
        holder.title.setText(folder.getTitle());
        holder.title.setOnClickListener(v -> listener.openFolderEditor(folder));
        holder.title.setOnLongClickListener(v -> {
            host.startDrag(holder);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onItemMove(int from, int to) {
        Collections.swap(folders, from, to);
        notifyItemMoved(from, to);
        AppPreferences.setFolderJson(host.getHostContext(), new Gson().toJson(folders));
    }

    public interface Listener {
        void openFolderEditor(FolderItem folderItem);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
