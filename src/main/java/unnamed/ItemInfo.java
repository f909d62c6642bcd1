package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * An item of the launcher: an app's component, title and icon. An item built with no component
 * stands for every item (see SettingsHelper.getItemSet).
 */
public class ItemInfo extends com.android.launcher3.AppInfo {

    public ItemInfo(ComponentName component, CharSequence title) {
        this(title, null, component, null);
    }

    public ItemInfo(CharSequence label, Bitmap icon, ComponentName componentName, Context packageContext) {
        super(label, icon, componentName, packageContext);
    }
}
