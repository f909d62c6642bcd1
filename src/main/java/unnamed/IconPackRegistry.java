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
 * The installed launchable apps (packs, packInfos, entries: one list under the callers' names)
 * and the installed icon packs, read from the package manager by load(Context).
 */
public class IconPackRegistry {
    /** The intent action an icon pack declares. */
    public static final String ICON_PACK_ACTION = "org.adw.launcher.THEMES";

    public static final ArrayList<AppInfo> packs = new ArrayList<>();
    public static final ArrayList<AppInfo> packInfos = packs;
    public static final ArrayList<AppInfo> entries = packs;
    public static final ArrayList<IconPackInfo> iconPacks = new ArrayList<>();

    /** Reads the launchable apps and the icon packs again; a running home lays its icons again. */
    public static void load(Context context) {
        packs.clear();
        packs.addAll(query(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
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

    public static List<AppInfo> getAll() {
        return packs;
    }

    public static List<IconPackInfo> getInstalledPacks() {
        return iconPacks;
    }

    public static List<IconPackInfo> getIconPacks() {
        return iconPacks;
    }
}
