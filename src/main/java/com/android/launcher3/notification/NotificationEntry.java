package com.android.launcher3.notification;

import android.graphics.Bitmap;

import com.android.launcher3.BubbleTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A notification kept by the listener service (package, title, text, icon). {@link #views} holds
 * the home screen's icon view of each installed app by package name, the views whose badges the
 * service refreshes; the launcher fills it when it lays out its icons.
 */
public class NotificationEntry {
    public static final Map<String, BubbleTextView> views = new HashMap<>();

    private final String packageName;
    public final String title;
    public final String text;
    public final Bitmap icon;

    public NotificationEntry(String packageName, String title, String text, Bitmap icon) {
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
