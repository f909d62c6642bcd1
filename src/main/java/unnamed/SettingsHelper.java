package unnamed;

import android.content.Context;

public class SettingsHelper {

    // Intro, theme and colour

    public static void setNotificationAccess(Context context, boolean granted) {
        AppPreferences.setNotificationAccess(context, granted);
    }
}
