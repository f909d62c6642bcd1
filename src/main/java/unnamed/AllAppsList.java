package unnamed;

import java.util.List;

/**
 * The installed launchable apps, under the name the folder editor uses.
 */
public class AllAppsList extends IconPackRegistry {
    public static List<AppInfo> getData() {
        return packs;
    }
}
