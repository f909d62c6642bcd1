/*
 * A broadcast receiver that asks the IconCache singleton to refresh its icons on every broadcast.
 * It skips the refresh when no instance exists and logs any exception.
 */
package com.android.launcher3.icon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.IconCache;

/**
 * @see IconCache
 */

public class UpdateIconReciever
		extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.e("UpdateIcon", "Starting update icon!");

		try {
			IconCache shapeManager = IconCache.getInstance();
			if (shapeManager != null) {
				shapeManager.updateIcons();
			}
		} catch (Exception e) {
			Log.e("UpdateIcon", "Update Icon failed");
		}

	}

}
