package unnamed;

import android.graphics.drawable.Drawable;

/** Picks an icon for an item. */
public class IconPicker {

    public interface Listener {
        void onIconChosen(Drawable icon, ItemInfo item);
    }
}
