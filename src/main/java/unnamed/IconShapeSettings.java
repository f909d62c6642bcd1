package unnamed;

import android.os.Build;
import android.preference.ListPreference;

import com.universallauncher.universallauncher.R;

/**
 * Icon-shape settings.
 */
public class IconShapeSettings {

    /**
     * The icon-shape override: the list preference "pref_override_icon_shape" stores the shape
     * the launcher cuts adaptive icons to.
     */
    public static class IconShapeOverrides {

        /** Adaptive icons, whose shape a launcher can choose, came with Android 8.0. */
        public static boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        }

        /** Shows the chosen shape in the summary and keeps it current as the choice changes. */
        public static void setupPreference(final ListPreference preference) {
            final String prefix = preference.getContext().getString(
                    R.string.icon_shape_override_summary) + ": ";
            preference.setSummary(prefix + preference.getEntry());
            preference.setOnPreferenceChangeListener((p, newValue) -> {
                preference.setSummary(prefix + preference.getEntries()[preference.findIndexOfValue((String) newValue)]);
                return true;
            });
        }
    }
}
