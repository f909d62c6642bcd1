/*
 * Reads the notification-badge settings as booleans from the preferences returned by the inherited
 * getPrefs. Badges default to on and every category defaults to counted. Keeping a badge after
 * removal and refreshing only on a package's first notification default to off, so a missing key
 * gives the stock behaviour. Each category getter maps one Notification.CATEGORY_* constant onto
 * isCategoryEnabled.
 */
package com.android.launcher3;

import android.app.Notification;
import android.content.Context;

import unnamed.AppPreferences;

/**
 * The settings behind the notification badges, in the launcher's preferences file: badges on or
 * off (the dots switch of the notification screen), whether removing a notification keeps its
 * badge, whether only a package's first notification refreshes the badge, and which notification
 * categories are counted (all by default).
 */
public class NotificationSettings extends AppPreferences {
    /**
     * Package-visible keys, so other classes in this package can use the same names.
     */
    static final String KEEP_BADGE_ON_REMOVAL = "pref_keepBadgeOnRemoval";
    static final String BADGE_UPDATE_ON_FIRST_ONLY = "pref_badgeUpdateOnFirstOnly";
    static final String CATEGORY_PREFIX = "pref_notificationCategory_";

    public static boolean isNotificationBadgeEnabled(Context context) {
        // The dots switch; a missing key means badges are shown.
        return getPrefs(context).getBoolean("pref_allowNotificationCountAndroidO", true);
    }

    public static boolean keepsBadgeOnRemoval(Context context) {
        // False when the key was never written.
        return getPrefs(context).getBoolean(KEEP_BADGE_ON_REMOVAL, false);
    }

    public static boolean isBadgeUpdateOnFirstOnly(Context context) {
        // Also false until the user stores the switch.
        return getPrefs(context).getBoolean(BADGE_UPDATE_ON_FIRST_ONLY, false);
    }

    /** Whether notifications of this category (a Notification.CATEGORY_* value) are counted. */
    private static boolean isCategoryEnabled(Context context, String category) {
        // The key is the prefix plus the category value: CATEGORY_ALARM ("alarm") gives
        // "pref_notificationCategory_alarm".
        return getPrefs(context).getBoolean(CATEGORY_PREFIX + category, true);
    }

    public static boolean isAlarmEnabled(Context context) {
        // Notifications in the alarm category, counted unless the user turned that category off.
        return isCategoryEnabled(context, Notification.CATEGORY_ALARM);
    }

    public static boolean isCallEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_CALL);
    }

    public static boolean isEmailEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_EMAIL);
    }

    public static boolean isErrorEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_ERROR);
    }

    public static boolean isEventEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_EVENT);
    }

    public static boolean isMessageEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_MESSAGE);
    }

    public static boolean isPromoEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_PROMO);
    }

    public static boolean isRecommendationEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_RECOMMENDATION);
    }

    /**
     * Progress notifications, such as downloads, use CATEGORY_PROGRESS ("progress") and follow the
     * same counted-by-default rule.
     */
    public static boolean isProgressEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_PROGRESS);
    }

    public static boolean isReminderEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_REMINDER);
    }

    public static boolean isServiceEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_SERVICE);
    }

    public static boolean isSocialEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_SOCIAL);
    }

    public static boolean isStatusEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_STATUS);
    }

    public static boolean isSystemEnabled(Context context) {
        return isCategoryEnabled(context, Notification.CATEGORY_SYSTEM);
    }

    public static boolean isTransportEnabled(Context context) {
        // The last category getter: CATEGORY_TRANSPORT ("transport") reads the key
        // "pref_notificationCategory_transport".
        return isCategoryEnabled(context, Notification.CATEGORY_TRANSPORT);
    }
}
