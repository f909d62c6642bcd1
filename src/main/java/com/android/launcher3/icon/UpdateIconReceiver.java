/*
 * On any broadcast, refreshes launcher icons for the item set derived from an empty ItemInfo, then
 * reloads the shared icon cache. Every failure is logged and swallowed.
 */
package com.android.launcher3.icon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.launcher3.Launcher;


import unnamed.IconCache;
import unnamed.ItemInfo;
import unnamed.SettingsHelper;

public class UpdateIconReceiver extends BroadcastReceiver {

    //Update All app
    @Override
    public void onReceive(Context context, final Intent intent) {
        Log.d("UpdateIcon", "Starting update icon!");
        try {
            final IconCache iconCache = IconCache.getInstance();
            final ItemInfo itemInfo = new ItemInfo(null, null);
            // This depends on the static Launcher instance; any exception is caught below, which
            // also skips the cache reload.
            Launcher.getIconUpdater(Launcher.getInstance()).updateIcons(SettingsHelper.getItemSet(itemInfo));


            if (iconCache != null)
                iconCache.reload();
        } catch (Exception e) {
            Log.e("UpdateIcon", "Update Icon failed");
        }
    }
}
