package unnamed;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/** Toasts. */
public class ToastUtils {

    /** A toast of the text; with showIcon, the app's icon is shown beside the text. */
    public static Toast makeText(Context context, String text, int duration, boolean showIcon) {
        Toast toast = Toast.makeText(context, text, duration);
        if (showIcon) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setCompoundDrawablePadding(16);
            view.setCompoundDrawablesWithIntrinsicBounds(context.getApplicationInfo().loadIcon(context.getPackageManager()), null, null, null);
            toast.setView(view);
        }
        return toast;
    }

    public static Toast makeToast(Context context, String text, int duration, boolean showIcon) {
        return makeText(context, text, duration, showIcon);
    }
}
