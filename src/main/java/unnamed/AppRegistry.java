package unnamed;

import java.util.List;

/**
 * The installed apps under the names the alvidex screens use; the lists are IconPackRegistry's.
 */
public class AppRegistry extends IconPackRegistry {
    public static final List<AppInfo> apps = packs;

    public static List<AppInfo> getApps() {
        return apps;
    }
}
