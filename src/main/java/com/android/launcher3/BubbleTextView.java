package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.android.launcher3.notification.FlickNotificationListenerService;

import unnamed.UiUtils;

/**
 * An app's icon on the home screen: its label under its icon, the icon badged with the app's
 * notification count when it has one (and its notifications are not switched off on the
 * choose-app screen).
 */
public class BubbleTextView extends TextView {
    private int badgeCount;

    public BubbleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setSingleLine(true);
    }

    /** Shows this app: label, tag (read by the launcher's click listener) and badged icon. */
    public void applyFromApplicationInfo(AppInfo info) {
        setText(info.title);
        setTag(info);
        reapplyItemInfo(info);
    }

    /** Redraws the app's icon with its current notification badge. */
    public void reapplyItemInfo(AppInfo info) {
        Context context = getContext();
        String packageName = info.getTargetComponent().getPackageName();
        Boolean shown = UiUtils.loadBooleanMap(context, "notificationAppKey").get(packageName);
        int count = FlickNotificationListenerService.getNotificationCount(context, packageName);
        badgeCount = NotificationSettings.isNotificationBadgeEnabled(context) && !Boolean.FALSE.equals(shown)
                ? Math.max(count, 0) : 0;
        Bitmap icon = badgeCount > 0 ? UiUtils.drawBadge(context, info.iconBitmap, badgeCount) : info.iconBitmap;
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), icon), null, null);
    }

    /** The count the badge shows, 0 without a badge. */
    public int getBadgeCount() {
        return badgeCount;
    }
}
