package com.android.launcher3;

/** The installed apps, under the launcher3 name the notification service uses. */
public class AppRegistry extends unnamed.AppRegistry {
}
