/*
 * Builds an explicit intent for the given activity class, copies every pair of the array into it
 * as extras, and starts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityNavigator {

    /** Starts the activity with the given string extras. */
    public static void start(Activity activity, Class<?> activityClass, ExtraPair[] extras) {
        Intent intent = new Intent(activity, activityClass);
        for (ExtraPair extra : extras) {
            intent.putExtra(extra.key, extra.value);
        }
        activity.startActivity(intent);
    }
}
