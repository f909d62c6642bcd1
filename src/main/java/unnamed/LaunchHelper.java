package unnamed;

import com.android.launcher3.Launcher;

/** What the launcher does before it starts one of its own screens. */
public class LaunchHelper {

    /** The launcher skips its lock when it comes back from the screen (LauncherFlags.skipLock). */
    public static void prepareLaunch(Launcher launcher) {
        LauncherFlags.skipLock = true;
    }
}
