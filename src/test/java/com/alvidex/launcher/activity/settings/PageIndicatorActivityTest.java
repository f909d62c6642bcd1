/*
 * Runs the shared page-indicator settings tests from PageIndicatorJobs against
 * PageIndicatorActivity.
 */
package com.alvidex.launcher.activity.settings;

import android.app.Activity;

public class PageIndicatorActivityTest extends com.android.launcher3.fragment.PageIndicatorJobs {
    @Override
    protected Class<? extends Activity> screen() {
        return PageIndicatorActivity.class;
    }
}
