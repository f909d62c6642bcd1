package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * An installed launchable app, under the name the alvidex screens use.
 */
public class AppInfo extends com.android.launcher3.AppInfo {

    public AppInfo(CharSequence label, Bitmap icon, ComponentName componentName, Context packageContext) {
        super(label, icon, componentName, packageContext);
    }
}
