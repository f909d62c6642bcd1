package unnamed;

import android.content.Context;
import android.content.res.Resources;

/** Loads an installed icon pack. */
public class IconPackLoader {

    /** The pack with its appfilter read, or null if the package is not installed. */
    public static IconPack load(Context context, String packageName) {
        Resources res = IconPackParser.getResources(context, packageName);
        return res == null ? null : new IconPack(packageName, res, IconPackParser.readAppFilter(res, packageName));
    }
}
