package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps under the names the alvidex screens use; the lists are IconPackRegistry's.
 */
public class AppRegistry extends IconPackRegistry {
    public static final List<AppInfo> apps = packs;

    public static List<AppInfo> getApps() {
        return apps;
    }

    /** The label of the installed app or icon pack of the package; the package itself if none. */
    public static String getLabel(String packageName) {
        for (IconPackInfo info : all()) {
            if (info.packageName.equals(packageName)) {
                return info.label.toString();
            }
        }
        return packageName;
    }

    /** The package of the installed app or icon pack with the label; null if none. */
    public static String findPackageByLabel(String label) {
        for (IconPackInfo info : all()) {
            if (info.label.toString().equals(label)) {
                return info.packageName;
            }
        }
        return null;
    }

    private static List<IconPackInfo> all() {
        List<IconPackInfo> all = new ArrayList<IconPackInfo>(apps);
        all.addAll(iconPacks);
        return all;
    }
}
