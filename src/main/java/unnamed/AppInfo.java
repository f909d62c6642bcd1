package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * An installed launchable app, under the name the alvidex screens use; an item of the launcher.
 */
public class AppInfo extends ItemInfo {

    public AppInfo(CharSequence label, Bitmap icon, ComponentName componentName, Context packageContext) {
        super(label, icon, componentName, packageContext);
    }
}
