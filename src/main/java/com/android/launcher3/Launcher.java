package com.android.launcher3;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

/**
 * The home screen: a plain drag layer that the panels and sheets attach to.
 */
public class Launcher extends AppCompatActivity {
    private static Launcher instance;
    private FrameLayout dragLayer;

    public static Launcher getInstance() {
        return instance;
    }

    public static Launcher getLauncher(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Launcher)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Launcher ? (Launcher) context : instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        unnamed.IconPackRegistry.load(this);
        dragLayer = new FrameLayout(this);
        setContentView(dragLayer);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public FrameLayout getDragLayer() {
        return dragLayer;
    }

    // Settings screens, part 1

    // Settings screens, part 2: folders, icons, icon and text size

    // Settings screens, part 3: dock, layout, page indicator, drawer

    // Notifications

    // Gestures, voice, app shortcuts, backups

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing
    /** The item whose custom icon the gallery picks (see unnamed.UiUtils.openGallery). */
    public static unnamed.ItemInfo pendingIconItem;
    /** The app whose custom icon the gallery picks (see unnamed.UiUtils.startGalleryPicker). */
    public static unnamed.AppInfo pendingIconTarget;
    private DeviceProfile deviceProfile;

    public static Launcher getLauncher() {
        return getInstance();
    }

    public DeviceProfile getDeviceProfile() {
        if (deviceProfile == null) {
            deviceProfile = new DeviceProfile(this);
        }
        return deviceProfile;
    }

    public static unnamed.IconUpdater getIconUpdater(Launcher launcher) {
        return new unnamed.IconUpdater(launcher, null);
    }

    /** Re-reads the stored icons of the items. */
    public void refreshIcons(java.util.Set<? extends unnamed.ItemInfo> items) {
        getIconUpdater(this).updateIcons(items);
    }

    /** Sets or clears light system bars: the status bar, the navigation bar, or both. */
    public void setLightSystemBars(boolean light, boolean statusBar, boolean navigationBar) {
        android.view.View decor = getWindow().getDecorView();
        int flags = (statusBar ? android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0)
                | (navigationBar ? android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : 0);
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? visibility | flags : visibility & ~flags);
    }

    /** Stores the image picked in the gallery as the custom icon of the pending item. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != unnamed.UiUtils.REQUEST_PICK_ICON) {
            return;
        }
        unnamed.ItemInfo item = pendingIconItem != null ? pendingIconItem : pendingIconTarget;
        pendingIconItem = null;
        pendingIconTarget = null;
        if (resultCode != RESULT_OK || item == null || data == null || data.getData() == null) {
            return;
        }
        try (java.io.InputStream in = getContentResolver().openInputStream(data.getData())) {
            android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeStream(in);
            if (image != null) {
                unnamed.UiUtils.setCustomIcon(this, item.getComponent().getPackageName(), item.getComponent().getClassName(), image);
                refreshIcons(java.util.Collections.singleton(item));
            }
        } catch (java.io.IOException e) {
            android.util.Log.e("Launcher", "Cannot read the picked image", e);
        }
    }

    // Intro, theme and colour

    // Launcher panels
}
