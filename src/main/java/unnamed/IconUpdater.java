package unnamed;

import android.content.Context;

import com.android.launcher3.Launcher;

import java.util.Collection;

/** The icon cache under the name some callers use. */
public class IconUpdater extends IconCache {

    public IconUpdater(Context context, Collection<? extends ItemInfo> items) {
        super(context, items);
    }

    /** The running launcher's, or null when no launcher runs. */
    public static IconUpdater getInstance() {
        Launcher launcher = Launcher.getInstance();
        return launcher == null ? null : new IconUpdater(launcher, null);
    }
}
