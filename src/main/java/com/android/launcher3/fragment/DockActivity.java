/*
 * Hosts the dock settings screen: onCreate styles the toolbar and fills the content area with a
 * DockSettingsFragment. Leaving through the toolbar's home button or any pause sets
 * LauncherFlags.reloadRequired and suppresses the transition animation.
 */
package com.android.launcher3.fragment;

import android.os.Bundle;
import android.view.MenuItem;

import com.universallauncher.universallauncher.R;

import unnamed.BaseActivity;
import unnamed.LauncherFlags;
import unnamed.UiUtils;

public class DockActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new DockSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            LauncherFlags.reloadRequired = true;
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Set on every pause, not only on exit, so leaving by the back key also marks a reload.
        LauncherFlags.reloadRequired = true;
        overridePendingTransition(0, 0);
    }
}
