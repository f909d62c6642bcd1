package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.launcher3.Launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed launchable apps and the installed icon packs, read from the package manager by
 * load(Context).
 */
public class AppRegistry {
    /** The intent action an icon pack declares. */
    public static final String ICON_PACK_ACTION = "org.adw.launcher.THEMES";

    public static final ArrayList<AppInfo> apps = new ArrayList<>();
    public static final ArrayList<IconPackInfo> iconPacks = new ArrayList<>();

    /** Reads the launchable apps and the icon packs again; a running home lays its icons again. */
    public static void load(Context context) {
        apps.clear();
        apps.addAll(query(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        iconPacks.clear();
        iconPacks.addAll(query(context, new Intent(ICON_PACK_ACTION)));
        if (Launcher.getInstance() != null) {
            Launcher.getInstance().bindApps();
        }
    }

    private static List<AppInfo> query(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> found = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            Context packageContext;
            try {
                packageContext = context.createPackageContext(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                packageContext = context;
            }
            found.add(new AppInfo(info.loadLabel(pm), UiUtils.drawableToBitmap(info.loadIcon(pm)),
                    new ComponentName(pkg, info.activityInfo.name), packageContext));
        }
        return found;
    }

    /** The label of the installed app or icon pack of the package; the package itself if none. */
    public static String getLabel(String packageName) {
        for (IconPackInfo info : all()) {
            if (info.packageName.equals(packageName)) {
                return info.label.toString();
            }
        }
        return packageName;
    }

    /** The package of the installed app or icon pack with the label; null if none. */
    public static String findPackageByLabel(String label) {
        for (IconPackInfo info : all()) {
            if (info.label.toString().equals(label)) {
                return info.packageName;
            }
        }
        return null;
    }

    private static List<IconPackInfo> all() {
        List<IconPackInfo> all = new ArrayList<IconPackInfo>(apps);
        all.addAll(iconPacks);
        return all;
    }
}
