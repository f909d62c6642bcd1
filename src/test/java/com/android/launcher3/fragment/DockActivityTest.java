/*
 * Runs every DockJobs test against DockActivity.
 */
package com.android.launcher3.fragment;

import android.app.Activity;

public class DockActivityTest extends DockJobs {
    @Override
    protected Class<? extends Activity> screen() {
        return DockActivity.class;
    }
}
