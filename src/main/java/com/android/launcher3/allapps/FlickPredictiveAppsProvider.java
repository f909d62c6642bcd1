/*
 * Holds three public string constants and no state or behavior; being final, the class cannot be
 * subclassed.
 */
package com.android.launcher3.allapps;

public final class FlickPredictiveAppsProvider {
    public static final String TOP_PREDICTIVE_APPS_LIST_KEY = "top_predictive_apps_list";
    public static final String PREDICTIVE_APPS_LIST_KEY = "predictive_apps_list";
    public static final String TAG = "FlickPredictiveApps";
}
