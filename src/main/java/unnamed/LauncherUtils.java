package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;

import com.universallauncher.universallauncher.R;

/**
 * The shared helpers under the names the alvidex screens use; the logic is UiUtils'.
 */
public class LauncherUtils extends UiUtils {

    public static void setupActionBar(Activity activity, ActionBar actionBar) {
        setupToolbar(activity, actionBar, R.color.colorAccent);
    }

    // Pro settings

    public static void showProDialog(Context context) {
        showUnavailableMessage(context);
    }
}
