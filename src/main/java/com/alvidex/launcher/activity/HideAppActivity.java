package com.alvidex.launcher.activity;

import com.universallauncher.universallauncher.R;

import unnamed.AppInfo;
import unnamed.AppPreferences;

/**
 * The installed apps, each with a switch that hides the app from the home screen (hidden apps are
 * kept by flattened component name, as the launcher3 security screen keeps them).
 */
public class HideAppActivity extends SecurityAppActivity {

    @Override
    protected int titleRes() {
        return R.string.hide_app_title;
    }

    @Override
    protected boolean isOn(AppInfo app) {
        return AppPreferences.getHiddenState(this, app.componentName.flattenToString()) != null;
    }

    @Override
    protected void setOn(AppInfo app, boolean on) {
        if (on) {
            AppPreferences.addHiddenApp(this, app.componentName.flattenToString());
        } else {
            AppPreferences.removeHiddenApp(this, app.componentName.flattenToString());
        }
    }
}
