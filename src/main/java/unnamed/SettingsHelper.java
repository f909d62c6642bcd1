package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Settings helpers. */
public class SettingsHelper {

    /** The launcher's items that match the given item's component; an item with none matches all. */
    public static Set<ItemInfo> getItemSet(ItemInfo filter) {
        Set<ItemInfo> items = new HashSet<>();
        for (ItemInfo item : AppRegistry.apps) {
            if (filter == null || filter.getComponent() == null || filter.getComponent().equals(item.getComponent())) {
                items.add(item);
            }
        }
        return items;
    }
}
