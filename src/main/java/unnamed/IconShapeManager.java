package unnamed;

import android.content.Context;

import com.android.launcher3.Launcher;

import java.util.Collection;

/** The icon cache under the name some callers use. */
public class IconShapeManager extends IconCache {

    public IconShapeManager(Context context, Collection<? extends ItemInfo> items) {
        super(context, items);
    }

    /** The running launcher's, or null when no launcher runs. */
    public static IconShapeManager getInstance() {
        Launcher launcher = Launcher.getInstance();
        return launcher == null ? null : new IconShapeManager(launcher, null);
    }
}
