package com.android.launcher3;

import android.content.Context;
import android.content.res.Resources;

import com.universallauncher.universallauncher.R;

import unnamed.AppPreferences;

/**
 * The launcher's icon and label sizes: the sizes at 100% (iconSizePx, baseProfile.iconTextSize),
 * which the size settings are percentages of, and the home and drawer sizes those settings give.
 * reload re-reads both.
 */
public class DeviceProfile {

    /** The sizes before any setting applies. */
    public static class BaseProfile {
        /** The label text size at 100%, in sp. */
        public float iconTextSize;
    }

    public final BaseProfile baseProfile = new BaseProfile();
    /** The sizes that do not depend on the settings. */
    public final InvariantDeviceProfile inv;
    /** The icon edge at 100%, in px. */
    public int iconSizePx;
    public int workspaceIconSizePx;
    public int allAppsIconSizePx;
    /** Label text sizes, in sp. */
    public float workspaceTextSize;
    public float allAppsTextSize;
    /** The gap between an app icon and its label, in px. */
    public int iconDrawablePaddingPx;

    public DeviceProfile(Context context) {
        inv = new InvariantDeviceProfile(context);
        reload(context);
    }

    public void reload(Context context) {
        Resources res = context.getResources();
        iconDrawablePaddingPx = Math.round(8 * res.getDisplayMetrics().density);
        iconSizePx = res.getDimensionPixelSize(R.dimen.profile_icon_size);
        baseProfile.iconTextSize = res.getDimension(R.dimen.profile_icon_text_size) / res.getDisplayMetrics().scaledDensity;
        workspaceIconSizePx = iconSizePx * percent(AppPreferences.readIconOverride(context), AppPreferences.readIconSize(context)) / 100;
        allAppsIconSizePx = iconSizePx * percent(AppPreferences.readDrawerIconOverride(context), AppPreferences.readDrawerIconSize(context)) / 100;
        workspaceTextSize = baseProfile.iconTextSize * percent(AppPreferences.readTextOverride(context), AppPreferences.readTextSize(context)) / 100;
        allAppsTextSize = baseProfile.iconTextSize * percent(AppPreferences.readDrawerTextOverride(context), AppPreferences.readDrawerTextSize(context)) / 100;
    }

    /** A size setting: 100 while its override is -1 (the default), else the stored percentage. */
    private static int percent(int override, int size) {
        return override == -1 ? 100 : size;
    }
}
