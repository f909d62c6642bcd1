package unnamed;

import android.content.Context;

import com.android.launcher3.Launcher;

import java.util.Collection;

/** The icon cache under the name some callers use. */
public class IconManager extends IconCache {

    public IconManager(Context context, Collection<? extends ItemInfo> items) {
        super(context, items);
    }

    /** The running launcher's, or null when no launcher runs. */
    public static IconManager getInstance() {
        Launcher launcher = Launcher.getInstance();
        return launcher == null ? null : new IconManager(launcher, null);
    }
}
