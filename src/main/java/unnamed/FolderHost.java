package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The screen that holds the folder list: it stores the list and starts a row's drag.
 */
public interface FolderHost {
    Context getHostContext();

    void startDrag(RecyclerView.ViewHolder viewHolder);
}
