package unnamed;

import android.content.ComponentName;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.Map;

/** A loaded icon pack: its resources and its appfilter (app component to drawable name). */
public class IconPack {
    private final String packageName;
    private final Resources resources;
    private final Map<ComponentName, String> appFilter;

    public IconPack(String packageName, Resources resources, Map<ComponentName, String> appFilter) {
        this.packageName = packageName;
        this.resources = resources;
        this.appFilter = appFilter;
    }

    /** The pack's icon for the component, or null if the pack has none. */
    public Drawable getIcon(ComponentName component) {
        String name = appFilter.get(component);
        int id = name == null ? 0 : resources.getIdentifier(name, "drawable", packageName);
        return id == 0 ? null : resources.getDrawable(id, null);
    }
}
