package com.android.launcher3;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service, which the user turns on in the system's accessibility settings
 * (UiUtils.requestAccessibility); Workspace.isAccessibilityServiceRunning looks for it there.
 */
public class LauncherAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
