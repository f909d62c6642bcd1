package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts for the settings screens.
 */
public class ToastHelper {

    /** A toast of the text; withIcon shows the app's icon beside it. The caller shows it. */
    public static Toast makeToast(Context context, String text, int duration, boolean withIcon) {
        Toast toast = Toast.makeText(context, text, duration);
        if (withIcon) {
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setPadding(padding, padding, padding, padding);
            view.setCompoundDrawablePadding(padding);
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.getApplicationInfo().loadIcon(context.getPackageManager()), null, null, null);
            toast.setView(view);
        }
        return toast;
    }

    public static Toast makeText(Context context, String text, int duration, boolean withIcon) {
        return makeToast(context, text, duration, withIcon);
    }
}
