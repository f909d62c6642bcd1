package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * The folder editor's toasts.
 */
public class Toasts {

    public static Toast error(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast success(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
