/*
 * Sets up an icon pack for Robolectric tests. install() registers the pack and a clock app with
 * the shadow package manager, and maps the pack's name to Resources read from an apk that
 * buildApk() produces with aapt. The shown tests call install() before starting the launcher or an
 * icon screen, and call idle() to let posted main-thread work run. PACK and APP are the names the
 * tests use to address the pack and the app whose icon gets replaced.
 */
package com.android.launcher3.icon;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.time.Duration;

/**
 * Installs, in the test's package manager, a launchable app and a small icon pack: an app with an
 * org.adw.launcher.THEMES activity whose resources are built by aapt from src/test/iconpack
 * (categories Clocks, Mail and Zoo of 20 icons each, and an appfilter giving the app's icon).
 */
public final class IconPackFixture {
    public static final String PACK = "com.example.iconpack";
    public static final ComponentName APP = new ComponentName("com.example.clock", "com.example.clock.Clock");

    public static void install() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        File apk = buildApk();
        PackageInfo pack = new PackageInfo();
        pack.packageName = PACK;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = PACK;
        pack.applicationInfo.nonLocalizedLabel = "Test Icons";
        // Both source directories point at the built apk, so anything that opens the pack's files
        // by path finds the aapt output.
        pack.applicationInfo.sourceDir = pack.applicationInfo.publicSourceDir = apk.getPath();
        pm.installPackage(pack);
        ComponentName packMain = new ComponentName(PACK, PACK + ".Main");
        // The clock app and the pack's Main activity both get a MAIN/LAUNCHER filter, so each one
        // is listed as a launchable app.
        for (ComponentName launchable : new ComponentName[] {APP, packMain}) {
            pm.addActivityIfNotPresent(launchable);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(launchable, filter);
        }
        // Only packMain answers org.adw.launcher.THEMES; the clock app stays a plain launchable
        // app.
        pm.addIntentFilterForActivity(packMain, new IntentFilter("org.adw.launcher.THEMES"));
        // The AssetManager is created reflectively and given the apk as its asset path, so the
        // Resources built below read the pack's drawables and xml.
        AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        // Putting these Resources under PACK makes the shadow package manager return them for the
        // pack. They reuse the app's own display metrics and configuration.
        ShadowPackageManager.resources.put(PACK, new Resources(assets,
                context.getResources().getDisplayMetrics(), context.getResources().getConfiguration()));
    }

    /**
     * Builds the apk only when target/test-iconpack/pack.apk is missing, so edits under
     * src/test/iconpack take effect only after that file is deleted. The build needs aapt on the
     * path and framework-res.apk at the given location.
     */
    private static File buildApk() throws Exception {
        File apk = new File("target/test-iconpack/pack.apk");
        if (!apk.exists()) {
            apk.getParentFile().mkdirs();
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "src/test/iconpack/AndroidManifest.xml",
                    "-S", "src/test/iconpack/res", "-I", "/usr/share/android-framework-res/framework-res.apk",
                    "-F", apk.getPath()).inheritIO().start();
            // A non-zero exit from aapt stops setup here instead of letting tests run against a
            // missing or partial apk.
            if (aapt.waitFor() != 0) {
                throw new IllegalStateException("aapt failed");
            }
        }
        return apk;
    }

    /** Runs the main thread's work for the given time (animations, posted work). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
