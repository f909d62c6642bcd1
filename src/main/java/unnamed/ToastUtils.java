package unnamed;

import android.content.Context;

/**
 * Toasts by kind, each with its icon.
 */
public class ToastUtils {

    public static void showInfo(Context context, String text, int duration) {
        ToastHelper.make(context, text, duration, android.R.drawable.ic_dialog_info).show();
    }

    public static void showWarning(Context context, String text, int duration) {
        ToastHelper.make(context, text, duration, android.R.drawable.ic_dialog_alert).show();
    }
}
