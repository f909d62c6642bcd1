package unnamed;

import android.content.Context;

import java.util.Collection;

/** The icon cache under the name some callers use; getInstance is IconCache's. */
public class IconManager extends IconCache {

    public IconManager(Context context, Collection<? extends ItemInfo> items) {
        super(context, items);
    }
}
