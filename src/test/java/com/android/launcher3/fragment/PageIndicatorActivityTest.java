/*
 * Runs the shared page indicator jobs against PageIndicatorActivity by returning it from screen().
 */
package com.android.launcher3.fragment;

import android.app.Activity;

public class PageIndicatorActivityTest extends PageIndicatorJobs {
    @Override
    protected Class<? extends Activity> screen() {
        return PageIndicatorActivity.class;
    }
}
