package unnamed;

import android.app.Activity;
import android.support.v7.app.ActionBar;

/**
 * The shared helpers under the names the alvidex screens use; the logic is UiUtils'.
 */
public class LauncherUtils extends UiUtils {

    public static void setupActionBar(Activity activity, ActionBar actionBar) {
        setupToolbar(activity, actionBar, com.universallauncher.universallauncher.R.color.colorAccent);
    }

    public static void setUpActionBar(Activity activity, ActionBar actionBar) {
        setupActionBar(activity, actionBar);
    }

    public static void applyActionBarColor(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    public static void tintTitleBar(Activity activity, ActionBar actionBar, int colorRes) {
        setupToolbar(activity, actionBar, colorRes);
    }

    // Settings screens, part 1

    // Settings screens, part 2: folders, icons, icon and text size

    // Settings screens, part 3: dock, layout, page indicator, drawer

    public static void reload(android.content.Context context, int delayMillis) {
        reloadLauncher(context, delayMillis);
    }

    // Notifications

    // Gestures, voice, app shortcuts, backups

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
