/*
 * Shows one notification switch per registered app. The activity hosts NotificationFragment, which
 * builds its preference screen in code instead of from XML. It copies and sorts the registered
 * apps by title and adds a switch for each under a single category, keyed by package name. Each
 * switch starts from a saved map of package name to boolean. Toggling a switch rewrites that map
 * when the feature is unlocked, and otherwise forces the switch back on and shows a message.
 */
package com.android.launcher3.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import com.android.launcher3.Workspace;
import com.android.launcher3.util.custompreference.SwitchCustomPreference;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.IconPackInfo;
import unnamed.AppRegistry;
import unnamed.UiUtils;

public class NotificationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new NotificationFragment()).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * This fragment lists the apps with a switch each to enable or disable their notifications
     */
    public static class NotificationFragment extends PreferenceFragment {
        private Context context;
        /**
         * Maps package name to notification state. A package with no entry counts as enabled.
         * Being a ConcurrentHashMap, it rejects null keys and values.
         */
        private ConcurrentHashMap<String, Boolean> enabledNotifications;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getPreferenceManager().setSharedPreferencesName("com.universallauncher.universallauncher.prefs");

            // Unlike the integrations screen, both 5.0 and 5.1 use the activity itself as the
            // context here.
            Activity activity = getActivity();
            // Pick the content context according to SDK level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                context = getContext();
            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                context = getActivity();
            else context = activity.getApplicationContext();

            // Create the root preference screen to add the category to
            PreferenceScreen root = getPreferenceManager().createPreferenceScreen(context);
            // Create an overall category for all of the app prefs
            PreferenceCategory category = new PreferenceCategory(context);
            category.setTitle(getString(R.string.preferences_notification_app));
            root.addPreference(category);

            // Get the map of saved enabled notifications so we can check if they're enabled or not
            enabledNotifications = new ConcurrentHashMap<>(UiUtils.loadBooleanMap(context, "notificationAppKey"));

            // Load the apps in alphabetical order
            List<IconPackInfo> packages = new ArrayList<>(AppRegistry.apps);
            // String.compareTo orders by character code, so capitals sort first: "Zebra" comes
            // before "apple".
            Collections.sort(packages, (pkg1, pkg2) -> compareByTitle(pkg1, pkg2));

            for (IconPackInfo packageInfo : packages) {
                // Set up the pref
                SwitchCustomPreference pref = new SwitchCustomPreference(context);

                pref.setTitle(packageInfo.title);
                // Every icon is scaled to 100x100 pixels with filtering, whatever its source size.
                Bitmap sized = Bitmap.createScaledBitmap(packageInfo.iconBitmap, 100, 100, true);
                BitmapDrawable icon = new BitmapDrawable(getResources(), sized);
                // The package name is the key, so two entries from the same package share one
                // switch key and one saved value.
                pref.setKey(packageInfo.componentName.getPackageName());
                pref.setIcon(icon);
                // Apps without a saved value are enabled
                boolean checked = enabledNotifications.get(pref.getKey()) == null || enabledNotifications.get(pref.getKey());
                pref.setChecked(checked);
                // The switch toggles itself before this listener runs, so pref.isChecked() already
                // holds the new state inside the handler.
                pref.setOnPreferenceClickListener((preference) -> {
                    onAppNotificationToggled(pref, preference);
                    return false;
                });
                category.addPreference(pref);
            }
            // Show the built screen
            setPreferenceScreen(root);
            if (AppPreferences.isNightModeEnabled(context))
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        /**
         * When unlocked, the switch's new state is written under its package key and the whole map
         * is saved. When locked, nothing is stored and the switch is set back to on, because apps
         * without a saved value count as enabled.
         */
        private boolean onAppNotificationToggled(SwitchCustomPreference pref, Preference preference) {
            if (Workspace.isFeatureUnlocked(context)) {
                if (pref.isChecked()) {
                    enabledNotifications.remove(pref.getKey());
                    enabledNotifications.put(pref.getKey(), true);
                } else {
                    enabledNotifications.remove(pref.getKey());
                    enabledNotifications.put(pref.getKey(), false);
                }
                UiUtils.saveBooleanMap(context, "notificationAppKey", enabledNotifications);
            } else {
                // Revert the switch while the feature is locked
                pref.setChecked(true);
                UiUtils.showUnavailableMessage(context);
            }
            return false;
        }

        /**
         * toString() is needed because title is compared as text; the ordering is case-sensitive.
         */
        private static int compareByTitle(IconPackInfo pack1, IconPackInfo pack2) {
            // Compare two apps by their title text
            return pack1.title.toString().compareTo(pack2.title.toString());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
