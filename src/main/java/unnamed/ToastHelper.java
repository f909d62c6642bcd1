package unnamed;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts, optionally with an icon before the text.
 */
public class ToastHelper {

    /** A toast of the text; with withIcon, the text follows a warning icon. */
    public static Toast makeText(Context context, String text, int duration, boolean withIcon) {
        return make(context, text, duration, withIcon ? android.R.drawable.ic_dialog_alert : 0);
    }

    static Toast make(Context context, String text, int duration, int iconRes) {
        Toast toast = Toast.makeText(context, text, duration);
        if (iconRes != 0) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            view.setCompoundDrawablePadding((int) (8 * context.getResources().getDisplayMetrics().density));
            toast.setView(view);
        }
        return toast;
    }
}
