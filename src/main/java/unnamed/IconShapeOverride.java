package unnamed;

import android.preference.ListPreference;

/**
 * The icon-shape override under the name the launcher3 screen uses (an instance, shapeOverride).
 */
public class IconShapeOverride extends IconShapeSettings.IconShapeOverrides {
    public static final IconShapeOverride shapeOverride = new IconShapeOverride();

    public void apply(ListPreference preference) {
        setupPreference(preference);
    }
}
