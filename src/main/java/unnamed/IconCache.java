package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.android.launcher3.Launcher;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The launcher items' icons: re-reads, for each item, the custom icon stored for its component
 * (UiUtils.setCustomIcon) or else the app's own icon.
 */
public class IconCache {
    private final Context context;
    private final Collection<? extends ItemInfo> items;

    /**
     * @param context the context to read with; null for the running launcher
     * @param items   the items to keep; null for the launcher's items (the installed apps)
     */
    public IconCache(Context context, Collection<? extends ItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    /** The cache of the running launcher, or null when no launcher runs. */
    public static IconCache getInstance() {
        Launcher launcher = Launcher.getInstance();
        return launcher == null ? null : new IconCache(launcher, null);
    }

    public Collection<? extends ItemInfo> getItems() {
        return items != null ? items : AppRegistry.apps;
    }

    /** Sets each item's icon to its stored custom icon, or to the app's own icon if none is stored. */
    public void updateIcons(Set<? extends ItemInfo> items) {
        Context ctx = context != null ? context : Launcher.getInstance();
        if (ctx == null || items == null) {
            return;
        }
        PackageManager pm = ctx.getPackageManager();
        for (ItemInfo item : items) {
            ComponentName component = item.getComponent();
            if (component == null) {
                continue;
            }
            Bitmap icon = UiUtils.loadIconBitmap(ctx, component.getPackageName(), component.getClassName());
            if (icon == null) {
                try {
                    icon = UiUtils.drawableToBitmap(pm.getActivityIcon(component));
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
            }
            item.icon = item.iconBitmap = icon;
        }
    }

    public void reload() {
        updateIcons(new HashSet<>(getItems()));
    }

    public void refresh() {
        reload();
    }

    public void updateIcons() {
        reload();
    }
}
