package com.android.launcher3.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/** A settings screen started as the app starts it, and the steps the screen tests take on it. */
public final class SettingsScreen {
    public final Activity activity;
    public final PreferenceFragment fragment;

    public SettingsScreen(Class<? extends Activity> screen) {
        activity = Robolectric.buildActivity(screen).setup().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The rows the screen's list has laid out (each bound by its preference). */
    public int shownRows() {
        android.widget.ListView list = fragment.getView().findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T row(String key) {
        return (T) fragment.findPreference(key);
    }

    public void click(String key) {
        row(key).performClick(fragment.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Idles the main thread until done holds (a background fetch has called back), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Installs an app with a launcher activity and the given version name. */
    public static void install(String packageName, String versionName) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
