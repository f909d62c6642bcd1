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
}
