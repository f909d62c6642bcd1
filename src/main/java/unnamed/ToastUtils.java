package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.universallauncher.universallauncher.R;

/**
 * Toasts by kind: the kind colours the toast.
 */
public class ToastUtils extends ToastHelper {

    public static void show(Context context, String text, int duration) {
        showInfo(context, text, duration);
    }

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
        toast.getView().setBackgroundColor(ResourceUtils.getColor(context, colorRes));
        toast.show();
    }
}
