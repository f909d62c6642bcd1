/*
 * Feeds StatusBarNotifications straight into FlickNotificationListenerService on top of a running
 * launcher. It checks three results: getNotificationCount for the package, the service's static
 * list of entries read by reflection, and the badge on the app's icon view in
 * NotificationEntry.views. Each test starts from a cleared list, with a chat app installed and the
 * launcher and service created in that order. post() overloads build a chat-style notification,
 * removeWhileAppRuns() removes the last one, and preferences switch a category off or keep badges
 * on removal.
 */
package com.android.launcher3.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.android.launcher3.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class FlickNotificationListenerServiceTest {
    public static final String PKG = "com.example.chat";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ActivityController<Launcher> home;
    private Launcher launcher;
    private FlickNotificationListenerService service;
    /**
     * Holds the last posted notification, so removeWhileAppRuns removes the same one.
     */
    private StatusBarNotification sbn;

    /** Installs a launchable app (before a screen or the launcher starts). */
    public static void install(String pkg) {
        // Registers a MAIN/LAUNCHER activity named pkg + ".Main", which lets the launcher list the
        // package and give it an icon view.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    @SuppressWarnings("unchecked")
    private static List<NotificationEntry> entries() throws Exception {
        // Reads the service's private "notifications" field; get(null) works because the field is
        // static, and the live list is returned, not a copy.
        Field field = FlickNotificationListenerService.class.getDeclaredField("notifications");
        field.setAccessible(true);
        return (List<NotificationEntry>) field.get(null);
    }

    @Before
    public void startHome() throws Exception {
        // The list is static and outlives a test, so it is emptied first; otherwise entries from
        // earlier tests would add to the counts.
        entries().clear();
        install(PKG);
        home = Robolectric.buildActivity(Launcher.class).setup();
        launcher = home.get();
        service = Robolectric.buildService(FlickNotificationListenerService.class).create().get();
    }

    private void post(String category) {
        post(PKG, category);
    }

    private Notification.Builder chat() {
        // Every test notification uses channel "chat", a stock small icon and the title "Ann", so
        // tests differ only in body, style and category.
        return new Notification.Builder(ctx, "chat").setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Ann");
    }

    private void post(String pkg, String category) {
        post(pkg, chat().setContentText("Lunch at one?").setCategory(category)
                .setLargeIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build());
    }

    private void post(String pkg, Notification n) {
        // Wraps the notification with id 1, no tag, post time 0 and the current user, then hands
        // it to the service as the system would.
        sbn = new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0L);
        service.onNotificationPosted(sbn);
    }

    private void removeWhileAppRuns() {
        // Reports a running service whose process is named PKG before the removal, so the service
        // sees the app as running when the notification goes away.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.process = PKG;
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        service.onNotificationRemoved(sbn);
    }

    @Test
    public void postedNotificationIsCountedListedAndBadgedOnTheAppsIcon() throws Exception {
        post(Notification.CATEGORY_MESSAGE);
        post(Notification.CATEGORY_MESSAGE);
        assertEquals(2, FlickNotificationListenerService.getNotificationCount(ctx, PKG));
        assertEquals(2, entries().size());
        // The stored title carries a trailing space after the notification's title.
        assertEquals("Ann ", entries().get(0).title);
        assertEquals(2, NotificationEntry.views.get(PKG).getBadgeCount());
        // the badged icon is the app's, and tapping it launches the app
        NotificationEntry.views.get(PKG).performClick();
        assertEquals(PKG, shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void appInstalledWhileTheHomeRunsGetsAnIconAndTheOthersKeepTheirBadges() throws Exception {
        // With the home screen stopped and another activity in front, a new app is installed and a
        // notification posted. That notification must still be counted and badged.
        home.pause().stop();
        install("com.example.zoo");
        Robolectric.setupActivity(com.android.launcher3.fragment.InfoActivity.class);
        post(Notification.CATEGORY_MESSAGE);
        assertEquals(1, FlickNotificationListenerService.getNotificationCount(ctx, PKG));
        assertEquals(1, entries().size());
        assertEquals(1, NotificationEntry.views.get(PKG).getBadgeCount());

        home.restart().start().resume();
        // After the launcher resumes, the newly installed app's icon view lives in the launcher's
        // window.
        assertEquals(launcher.getWindow().getDecorView(), NotificationEntry.views.get("com.example.zoo").getRootView());
        post("com.example.zoo", Notification.CATEGORY_MESSAGE);
        assertEquals(1, NotificationEntry.views.get("com.example.zoo").getBadgeCount());
    }

    @Test
    public void notificationWithoutCategoryIsCountedAndListed() throws Exception {
        post(null);
        assertEquals(1, FlickNotificationListenerService.getNotificationCount(ctx, PKG));
        assertEquals(1, entries().size());
    }

    @Test
    public void notificationsWithoutBodyTextOrLargeIconAreListed() throws Exception {
        post(PKG, chat().setContentText("Lunch at one?").build());
        post(PKG, chat().setStyle(new Notification.InboxStyle().addLine("Lunch?").addLine("At one")).build());
        post(PKG, chat().setContentText(" ").setStyle(new Notification.InboxStyle().setSummaryText("2 new")).build());
        assertEquals(3, FlickNotificationListenerService.getNotificationCount(ctx, PKG));
        assertEquals(3, entries().size());
        assertNotNull(entries().get(0).icon);
        // Inbox lines are joined with a newline and end in a space. When the body text is only a
        // space, the inbox summary is used as the text instead.
        assertEquals("Lunch?\nAt one ", entries().get(1).text);
        assertEquals("2 new ", entries().get(2).text);
    }

    @Test
    public void excludedCategoryIsNotCounted() {
        AppPreferences.getPrefs(ctx).edit().putBoolean("pref_notificationCategory_promo", false).apply();
        post(Notification.CATEGORY_PROMO);
        // With the category switched off, the count reads -1 and the icon shows no badge.
        assertEquals(-1, FlickNotificationListenerService.getNotificationCount(ctx, PKG));
        assertEquals(0, NotificationEntry.views.get(PKG).getBadgeCount());
    }

    @Test
    public void removingClearsCountEntriesAndBadge() throws Exception {
        post(Notification.CATEGORY_EMAIL);
        removeWhileAppRuns();
        assertEquals(-1, FlickNotificationListenerService.getNotificationCount(ctx, PKG));
        assertTrue(entries().isEmpty());
        assertEquals(0, NotificationEntry.views.get(PKG).getBadgeCount());
    }

    @Test
    public void removingKeepsBadgeWhenTheSettingKeepsIt() throws Exception {
        // With this setting on, removal leaves the count, the entry and the badge at 1.
        AppPreferences.getPrefs(ctx).edit().putBoolean("pref_keepBadgeOnRemoval", true).apply();
        post(Notification.CATEGORY_EMAIL);
        removeWhileAppRuns();
        assertEquals(1, FlickNotificationListenerService.getNotificationCount(ctx, PKG));
        assertEquals(1, entries().size());
        assertEquals(1, NotificationEntry.views.get(PKG).getBadgeCount());
    }
}
