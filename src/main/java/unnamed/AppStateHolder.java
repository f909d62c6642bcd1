package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.Launcher;

/**
 * The launcher's controller: restarts the home screen, and reloads it after a settings backup
 * is restored.
 */
public class AppStateHolder {
    private static final AppStateHolder instance = new AppStateHolder();

    public static AppStateHolder getInstance() {
        return instance;
    }

    public AppStateHolder getLauncherController() {
        return this;
    }

    /** The restored settings take effect: the flags are raised and a running home screen starts over. */
    public void onBackupRestored() {
        LauncherFlags.settingsChanged = true;
        LauncherFlags.needsReload = true;
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            launcher.recreate();
        }
    }

    /** Starts the home screen afresh in a new task, after delayMillis. */
    public void restart(Context context, int delayMillis) {
        final Context app = context.getApplicationContext();
        Runnable restart = () -> app.startActivity(new Intent(app, Launcher.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        if (delayMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(restart, delayMillis);
        } else {
            restart.run();
        }
    }
}
