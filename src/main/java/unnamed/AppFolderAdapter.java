/*
 * Rows are CheckBoxes built in code with density-scaled padding. Binding shows each app's title
 * and its isSelected state. A tick reports the app and its new state to the Listener; the adapter
 * itself never changes an app's selection.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.android.launcher3.activity.AddFolderActivity;

import java.util.ArrayList;

/**
 * The app rows of the folder editor, each with a check box that puts the app in the folder.
 */
public class AppFolderAdapter extends RecyclerView.Adapter<AppFolderAdapter.Holder> {
    private final Listener listener;
    private final ArrayList<AddFolderActivity.FolderAppInfo> apps;

    public AppFolderAdapter(Listener listener, ArrayList<AddFolderActivity.FolderAppInfo> apps) {
        this.listener = listener;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox row = new CheckBox(parent.getContext());
        // 12 dp becomes pixels here: at density 2 that is 24 px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablePadding(pad);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AddFolderActivity.FolderAppInfo app = apps.get(position);
        // The old listener is cleared before setChecked, because a recycled row still holds the
        // previous app's listener, which would otherwise report that app with this row's state.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(app.getApp().title);
        holder.box.setChecked(app.isSelected());
        // The lambda captures the app bound now, so a later tap reports the app currently shown in
        // the row.
        holder.box.setOnCheckedChangeListener((button, checked) -> listener.setAppSelected(app, checked));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public interface Listener {
        void setAppSelected(AddFolderActivity.FolderAppInfo app, boolean selected);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox box;

        Holder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
