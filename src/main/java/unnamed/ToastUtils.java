/*
 * Builds toasts whose view, when withIcon is set, is a padded white-on-dark-grey TextView with the
 * app icon. Every show method asks for that view, and the error, warning and success methods
 * recolour its background from a colour resource.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.universallauncher.universallauncher.R;

/**
 * Toasts for the settings screens, by kind: the kind colours the toast.
 */
public class ToastUtils {

    /** A toast of the text; withIcon shows the app's icon beside it. The caller shows it. */
    public static Toast makeToast(Context context, String text, int duration, boolean withIcon) {
        Toast toast = Toast.makeText(context, text, duration);
        if (withIcon) {
            // Converts 12 dp to pixels: at density 2.0 the padding is 24 px, and the cast drops
            // any fraction.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setPadding(padding, padding, padding, padding);
            view.setCompoundDrawablePadding(padding);
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.getApplicationInfo().loadIcon(context.getPackageManager()), null, null, null);
            // Once the standard view is replaced, getView returns this TextView, which is the view
            // showTinted recolours.
            toast.setView(view);
        }
        return toast;
    }

    /**
     * Keeps the dark grey background of the custom view.
     */
    public static void showInfo(Context context, String text, int duration) {
        makeToast(context, text, duration, true).show();
    }

    public static void showError(Context context, String text, int duration) {
        showTinted(context, text, duration, R.color.toast_error);
    }

    public static void showWarning(Context context, String text, int duration) {
        showTinted(context, text, duration, R.color.toast_warning);
    }

    public static void showSuccess(Context context, String text, int duration) {
        showTinted(context, text, duration, R.color.toast_success);
    }

    private static void showTinted(Context context, String text, int duration, int colorRes) {
        Toast toast = makeToast(context, text, duration, true);
        // makeToast was called with withIcon true, so getView here is the custom TextView set
        // above.
        toast.getView().setBackgroundColor(ResourceUtils.getColor(context, colorRes));
        toast.show();
    }
}
