/*
 * An installed launchable app, built entirely by its IconPackInfo parent from label, icon,
 * component and package context.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import unnamed.IconPackInfo;

/**
 * An installed launchable app.
 */
public class AppInfo extends IconPackInfo {

    public AppInfo(CharSequence label, Bitmap icon, ComponentName componentName, Context packageContext) {
        super(label, icon, componentName, packageContext);
    }

    /**
     * The component that launching the app starts.
     */
    public ComponentName getTargetComponent() {
        return componentName;
    }
}
