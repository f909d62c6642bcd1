package unnamed;

import java.util.ArrayList;

/** Picks an icon source (an icon pack or the gallery) for an item. */
public class IconPackPicker {

    public interface Listener {
        void onIconPackChosen(int position, ItemInfo item, ArrayList<String> sources);
    }
}
