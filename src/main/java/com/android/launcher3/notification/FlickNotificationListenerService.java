/*
 * Keeps a per-package badge count for posted notifications and a list of their title, text and
 * icon. When a notification is posted and badges are enabled, filterByCategory calls updateCount
 * for categories the settings allow. updateCount stores the new count under "NOTIFICATION" plus
 * the package name and refreshes launcher icon views through updateBadgeViews. addNotification
 * records an entry into a static list whatever the category. On removal, unless settings keep
 * badges, the count is reset to -1 when a running service's process matches the package, and that
 * package's entries are dropped from the list.
 */
package com.android.launcher3.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.NotificationSettings;
import com.android.launcher3.AppInfo;
import com.universallauncher.universallauncher.R;

import it.michelelacorte.androidshortcuts.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppRegistry;

public class FlickNotificationListenerService extends NotificationListenerService {

    private static String TAG = "FNotificationListener";

    /**
     * Static, so it is shared by every call in the process. Only addNotification adds to it and
     * only removeNotifications prunes it; badge counts are never derived from it.
     */
    private static List<NotificationEntry> notifications = new ArrayList<>();
    /**
     * Public and non-final, so other code may change the starting value written for a package with
     * no stored count.
     */
    public static int initialCount = 1;

    public FlickNotificationListenerService(){ }

    /**
     * -1 means no count is stored, and updateCount relies on that. For "com.example.mail" the key
     * read is "NOTIFICATIONcom.example.mail".
     */
    public static int getNotificationCount(Context context, String packageName){
        return NotificationSettings.getPrefs(context).getInt("NOTIFICATION"+packageName, -1);
    }

    public static void setNotificationCount(Context context, String packageName, int count){
        // apply() writes to disk in the background, but a getInt in this process sees the new
        // value at once, which updateCount relies on when it reads back.
        NotificationSettings.getPrefs(context).edit().putInt("NOTIFICATION"+packageName, count).apply();
    }

    private void clearIfAppRunning(StatusBarNotification sbn){
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService( ACTIVITY_SERVICE );
        // Checks at most 100 running services. Every matching process resets and refreshes again,
        // so several services of one package repeat the same work, and a package with none keeps
        // its count.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100))
        {
            if(service.process.equalsIgnoreCase(sbn.getPackageName())){
                setNotificationCount(getApplicationContext(), sbn.getPackageName(),-1);
                updateBadgeViews(sbn);
            }
        }
    }

    private void handleRemoved(StatusBarNotification sbn, Context context) {
        try {
            if (!NotificationSettings.keepsBadgeOnRemoval(context)) {
                try{
                    // Both calls share one try, so if clearIfAppRunning throws, the package's
                    // entries stay in the list.
                    clearIfAppRunning(sbn);
                    removeNotifications(sbn.getPackageName());
                }catch (Exception e){ Log.e(TAG, "onNotificationRemoved has something wrong!"); }
            }
        } catch (Exception e) { Log.e(TAG, "onNotificationRemoved has something wrong!"); }
    }

    private void removeNotifications(String packageName){
        // Iterator.remove deletes while iterating without a ConcurrentModificationException. Every
        // entry whose package matches, ignoring case, is removed.
        Iterator<NotificationEntry> iterator = notifications.iterator();
        while(iterator.hasNext()){
            NotificationEntry notificationEntry = iterator.next();
            if(notificationEntry.getPackageName().equalsIgnoreCase(packageName)){
                iterator.remove();
            }
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            if (sbn != null) {
                // The category settings only gate the count; addNotification still records the
                // entry for a category that is switched off.
                if (NotificationSettings.isNotificationBadgeEnabled(getApplicationContext())) {
                    filterByCategory(sbn, getApplicationContext());
                    addNotification(sbn, getApplicationContext());
                }
            }
        } catch (Exception e){ Log.e(TAG, "onNotificationPosted has something wrong!"); }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        try {
            // handleRemoved catches its own exceptions, so the retry with the launcher context is
            // reached only when getApplicationContext() itself throws.
            handleRemoved(sbn, getApplicationContext());
        } catch (Exception e) {
            handleRemoved(sbn, Launcher.getLauncherContext());
        }
    }

    private void updateCount(StatusBarNotification sbn){
        if (getNotificationCount(getApplicationContext(), sbn.getPackageName())!=-1){
            // For example, a stored 2 becomes 3, while a stored -1 becomes initialCount, which is
            // 1 by default.
            int count = getNotificationCount(getApplicationContext(), sbn.getPackageName()) + 1;
            setNotificationCount(getApplicationContext(),sbn.getPackageName(), count);
        }else{
            setNotificationCount(getApplicationContext(),sbn.getPackageName(), initialCount);
        }

        // When enabled, the badge views are only refreshed for the first notification of a package
        if (NotificationSettings.isBadgeUpdateOnFirstOnly(getApplicationContext())){
            // In first-only mode a count of exactly 1 refreshes and 2 or more does not. A count
            // reset to -1 on removal makes the next post refresh again.
            if (getNotificationCount(getApplicationContext(), sbn.getPackageName())>1){ }else{
                updateBadgeViews(sbn);
            }
        }else{
            updateBadgeViews(sbn);
        }
    }

    private void filterByCategory(StatusBarNotification sbn, Context context){
        String category = sbn.getNotification().category;
        // A notification without a category is in no category that can be switched off: counted.
        if (category == null) { updateCount(sbn); return; }
        // A switch on a String calls equals on it and throws NullPointerException for null, which
        // is why the null case returns above. Categories not listed are logged and left uncounted.
        switch(category){
            case Notification.CATEGORY_ALARM:
                if (NotificationSettings.isAlarmEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_CALL:
                if(NotificationSettings.isCallEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_EMAIL:
                if(NotificationSettings.isEmailEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_ERROR:
                if(NotificationSettings.isErrorEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_EVENT:
                if(NotificationSettings.isEventEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_MESSAGE:
                if(NotificationSettings.isMessageEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_PROMO:
                if(NotificationSettings.isPromoEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_RECOMMENDATION:
                if(NotificationSettings.isRecommendationEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_PROGRESS:
                if(NotificationSettings.isProgressEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_REMINDER:
                if(NotificationSettings.isReminderEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_SERVICE:
                if(NotificationSettings.isServiceEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_SOCIAL:
                if(NotificationSettings.isSocialEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_STATUS:
                if(NotificationSettings.isStatusEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_SYSTEM:
                if(NotificationSettings.isSystemEnabled(context)) updateCount(sbn);
                break;
            case Notification.CATEGORY_TRANSPORT:
                if(NotificationSettings.isTransportEnabled(context)) updateCount(sbn);
                break;
            default:
                Log.e(TAG, "This category doesn't exist!");
                break;
        }

    }

    private void updateBadgeViews(StatusBarNotification sbn){
        // Every registered app's view is touched on each call. Only the posting package gets a
        // full rebind with padding and launcher listeners, while the others just reapply their
        // item info. This relies on NotificationEntry.views holding a view for each package in
        // AppRegistry.apps.
        for (AppInfo appInfo : AppRegistry.apps) {
            if(appInfo.getTargetComponent().getPackageName().equalsIgnoreCase(sbn.getPackageName())){
                BubbleTextView badgeTextView = NotificationEntry.views.get(sbn.getPackageName());
                badgeTextView.applyFromApplicationInfo(appInfo);
                badgeTextView.reapplyItemInfo(appInfo);
                badgeTextView.setCompoundDrawablePadding(Launcher.getLauncher(Launcher.getLauncherContext()).getDeviceProfile().iconDrawablePaddingPx);
                badgeTextView.setOnClickListener(Launcher.getLauncher(Launcher.getLauncherContext()));
                badgeTextView.setOnFocusChangeListener(Launcher.focusListener);
                // Puts the same rebound view back under its package key.
                NotificationEntry.views.put(sbn.getPackageName(), badgeTextView);
            }else {
                NotificationEntry.views.get(appInfo.getTargetComponent().getPackageName()).reapplyItemInfo(appInfo);
            }
        }
    }

    private void addNotification(StatusBarNotification sbn, Context context){
        // Only clearable notifications at PRIORITY_LOW or above are recorded, so PRIORITY_MIN ones
        // are skipped.
        if(sbn.isClearable() && sbn.getNotification().priority >= Notification.PRIORITY_LOW){
            // Joining a missing title with " " yields "null ", hence the string comparison. The
            // big-title fallback can itself give "null ".
            String title = sbn.getNotification().extras.getString("android.title") +" ";
            if(title.equals("null ")){
                title = sbn.getNotification().extras.getString("android.title.big") +" ";
            }

            // As with the title, missing text reads "null "; the text lines are an array, joined here.
            String text = sbn.getNotification().extras.getCharSequence("android.text") +" ";
            if(text.equals("null ") || text.trim().isEmpty()){
                CharSequence[] lines = sbn.getNotification().extras.getCharSequenceArray("android.textLines");
                text = (lines == null ? null : TextUtils.join("\n", lines)) +" ";
            }
            // The summary text is the last fallback and may also end up as "null ".
            if(text.equals("null ") || text.trim().isEmpty()){
                text = sbn.getNotification().extras.getCharSequence("android.summaryText") +" ";
            }

            Drawable drawable = getNotificationIcon(sbn);

            // Entries whose text contains the new_message string resource are not added. The icon
            // is turned into a bitmap only for entries that are kept.
            if(!text.contains(context.getString(R.string.new_message))){notifications.add(new NotificationEntry(sbn.getPackageName(), title, text, Utils.convertDrawableToBitmap(drawable)));}
        }
    }

    private Drawable getNotificationIcon(StatusBarNotification notification) {
        Drawable drawable;
        // On M and later the large icon is shown, the small one when there is none; earlier
        // versions load the small icon from its resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Icon largeIcon = notification.getNotification().getLargeIcon();
            // The Icon is loaded through this service as its context.
            drawable = (largeIcon != null ? largeIcon : notification.getNotification().getSmallIcon()).loadDrawable(this);
        } else {
            // The legacy icon field is a resource id, resolved here against this application's
            // context.
            drawable = ContextCompat.getDrawable(getApplicationContext(), notification.getNotification().icon);
        }
        return drawable;
    }
}
