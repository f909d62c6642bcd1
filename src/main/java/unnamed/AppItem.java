package unnamed;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * An app item that the edit sheet binds. It is an installed app (AppInfo) and so also an
 * ItemInfo, the type the dev sheet takes.
 */
public class AppItem extends AppInfo {

    public AppItem(IconPackInfo app) {
        super(app.label, app.icon, app.componentName, app.packageContext);
    }

    /** The app's own icon from the package manager, at the requested size. */
    public Bitmap loadIcon(IconRequest request) {
        Drawable drawable;
        try {
            drawable = request.context.getPackageManager().getActivityIcon(getComponent());
        } catch (PackageManager.NameNotFoundException e) {
            drawable = request.context.getPackageManager().getDefaultActivityIcon();
        }
        return Bitmap.createScaledBitmap(UiUtils.drawableToBitmap(drawable),
                request.iconSize, request.iconSize, true);
    }
}
