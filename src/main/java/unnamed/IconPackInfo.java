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

    public IconPackInfo(CharSequence label, Bitmap icon, ComponentName componentName, Context packageContext) {
        this.title = this.label = label;
        this.icon = this.iconBitmap = icon;
        this.componentName = this.component = this.owner = componentName;
        this.packageName = componentName.getPackageName();
        this.packageContext = packageContext;
    }

    public ComponentName getAppInfo() {
        return componentName;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public Context getContext() {
        return packageContext;
    }
}
