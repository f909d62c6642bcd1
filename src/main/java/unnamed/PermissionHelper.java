package unnamed;

import android.content.Context;

/**
 * Runtime permission checks (over ResourceUtils' ContextCompat check).
 */
public class PermissionHelper extends ResourceUtils {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    public static void requestPermissions(android.app.Activity activity, String[] permissions, int requestCode) {
        android.support.v4.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
