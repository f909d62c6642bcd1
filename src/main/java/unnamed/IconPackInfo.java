package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * An installed package's launchable entry: its label, icon and component, and a context of the
 * package itself (through which an icon pack's resources are read).
 */
public class IconPackInfo {
    public CharSequence title;
    public CharSequence label;
    public Bitmap icon;
    public Bitmap iconBitmap;
    public ComponentName componentName;
    public ComponentName component;
    public ComponentName owner;
    public String packageName;
    public Context packageContext;
    /** The package the entry belongs to (its component; getPackageName() names the package). */
    public ComponentName packageInfo;

    public IconPackInfo(CharSequence label, Bitmap icon, ComponentName componentName, Context packageContext) {
        this.title = this.label = label;
        this.icon = this.iconBitmap = icon;
        this.componentName = this.component = this.owner = componentName;
        this.packageName = componentName == null ? null : componentName.getPackageName();
        this.packageInfo = componentName;
        this.packageContext = packageContext;
    }

    public ComponentName getAppInfo() {
        return componentName;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public ComponentName getComponent() {
        return componentName;
    }

    public Context getContext() {
        return packageContext;
    }
}
