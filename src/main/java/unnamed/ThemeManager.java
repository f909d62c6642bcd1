package unnamed;

import android.support.v7.app.AppCompatDelegate;

/**
 * Sets AppCompat's default night mode: 2 = night, 1 = day.
 */
public class ThemeManager {

    public static void setDefaultNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public static void setMode(int mode) {
        setDefaultNightMode(mode);
    }

    public static void setTheme(int mode) {
        setDefaultNightMode(mode);
    }

    public static void setThemeMode(int mode) {
        setDefaultNightMode(mode);
    }

    public static void setNightMode(int mode) {
        setDefaultNightMode(mode);
    }

    public static void applyTheme(int mode) {
        setDefaultNightMode(mode);
    }

    public static void setDefaultMode(int mode) {
        setDefaultNightMode(mode);
    }

    public static void apply(int mode) {
        setDefaultNightMode(mode);
    }
}
