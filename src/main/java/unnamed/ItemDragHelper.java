package unnamed;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * The support library's ItemTouchHelper, with the callback type the folder list gives it.
 */
public class ItemDragHelper extends ItemTouchHelper {

    public ItemDragHelper(DragCallback callback) {
        super(callback);
    }

    public abstract static class DragCallback extends ItemTouchHelper.Callback {
    }
}
