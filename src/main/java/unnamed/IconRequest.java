package unnamed;

import android.content.Context;

import com.android.launcher3.InvariantDeviceProfile;

/** A request for an app's icon at the launcher's icon size. */
public class IconRequest {
    public final Context context;
    public final int iconSize;

    public IconRequest(Context context, InvariantDeviceProfile profile) {
        this.context = context;
        this.iconSize = profile.iconBitmapSize;
    }
}
