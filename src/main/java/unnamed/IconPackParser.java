package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.android.launcher3.icon.light.IconPickerActivity.IconInfo;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Reads an icon pack's XML resources. An icon pack lists its icons by category in res/xml/drawable.xml
 * ({@code <category title="..."/>} then {@code <item drawable="..."/>}), and maps app components to
 * its drawables in res/xml/appfilter.xml ({@code <item component="ComponentInfo{pkg/cls}" drawable="..."/>}).
 */
public class IconPackParser {
    private static final String TAG = "IconPackParser";

    /**
     * The pack's icons with a header entry before each category, from drawable.xml. A pack with
     * only an appfilter gives its drawables in alphabetical order under letter headers; those
     * entries are optional, since an appfilter may name drawables the pack lacks. Empty if the
     * pack is not installed or has neither file.
     */
    public static ArrayList<IconInfo> loadIcons(Context context, String packageName) {
        ArrayList<IconInfo> icons = new ArrayList<>();
        Resources res = getResources(context, packageName);
        if (res == null) {
            return icons;
        }
        int drawableXml = res.getIdentifier("drawable", "xml", packageName);
        if (drawableXml != 0) {
            try (XmlResourceParser parser = res.getXml(drawableXml)) {
                for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                    if (type != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("category".equals(parser.getName()) && parser.getAttributeValue(null, "title") != null) {
                        icons.add(entry(parser.getAttributeValue(null, "title"), true, false));
                    } else if ("item".equals(parser.getName()) && parser.getAttributeValue(null, "drawable") != null) {
                        icons.add(entry(parser.getAttributeValue(null, "drawable"), false, false));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Cannot read drawable.xml of " + packageName, e);
            }
            return icons;
        }
        String section = null;
        for (String name : new TreeSet<>(readAppFilter(res, packageName).values())) {
            String letter = name.substring(0, 1).toUpperCase();
            if (!letter.equals(section)) {
                section = letter;
                icons.add(entry(letter, true, false));
            }
            icons.add(entry(name, false, true));
        }
        return icons;
    }

    /** The pack's appfilter: app component to drawable name, in file order. */
    static Map<ComponentName, String> readAppFilter(Resources res, String packageName) {
        Map<ComponentName, String> filter = new LinkedHashMap<>();
        int id = res.getIdentifier("appfilter", "xml", packageName);
        if (id == 0) {
            return filter;
        }
        try (XmlResourceParser parser = res.getXml(id)) {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                String component = parser.getAttributeValue(null, "component");
                String drawable = parser.getAttributeValue(null, "drawable");
                if (component != null && drawable != null && !drawable.isEmpty()
                        && component.startsWith("ComponentInfo{") && component.endsWith("}")) {
                    ComponentName cn = ComponentName.unflattenFromString(
                            component.substring("ComponentInfo{".length(), component.length() - 1));
                    if (cn != null) {
                        filter.put(cn, drawable);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot read appfilter.xml of " + packageName, e);
        }
        return filter;
    }

    /** The installed package's resources, or null if it is not installed. */
    static Resources getResources(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static IconInfo entry(String name, boolean header, boolean optional) {
        IconInfo info = new IconInfo();
        info.resourceName = name;
        info.isHeader = header;
        info.isOptional = optional;
        return info;
    }
}
