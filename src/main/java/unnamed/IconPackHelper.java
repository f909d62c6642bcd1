/*
 * getIconPacks builds a map from package name to IconPack, in AppRegistry.iconPacks order. When
 * categories are requested, it parses each pack's icon list through the pack's own context and
 * keeps the header names as categories.
 */
package unnamed;

import com.android.launcher3.icon.light.IconPickerActivity.IconInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The installed icon packs (AppRegistry.iconPacks) by package name, with their icon categories. */
public class IconPackHelper {

    public static class IconPack {
        public final String packageName;
        private final List<String> categories;

        public IconPack(String packageName, List<String> categories) {
            this.packageName = packageName;
            this.categories = categories;
        }

        public List<String> getCategories() {
            return categories;
        }
    }

    /** @param withCategories whether to read each pack's categories (empty otherwise) */
    public Map<String, IconPack> getIconPacks(boolean withCategories) {
        // LinkedHashMap keeps the registry order; a repeated package name replaces the earlier
        // value but keeps the first position.
        Map<String, IconPack> packs = new LinkedHashMap<>();
        for (IconPackInfo info : AppRegistry.iconPacks) {
            List<String> categories = new ArrayList<>();
            if (withCategories) {
                // Reading categories parses each pack's XML, so pass false when only the pack
                // names are needed.
                for (IconInfo icon : IconPackParser.loadIcons(info.getContext(), info.packageName)) {
                    if (icon.isHeader) {
                        categories.add(icon.resourceName);
                    }
                }
            }
            packs.put(info.packageName, new IconPack(info.packageName, categories));
        }
        return packs;
    }
}
