package com.android.launcher3;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import unnamed.AppRegistry;

/**
 * The home screen: a plain drag layer that the panels and sheets attach to.
 */
public class Launcher extends AppCompatActivity implements android.view.View.OnClickListener {
    private static Launcher instance;
    private FrameLayout dragLayer;
    private android.widget.GridLayout icons;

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
        dragLayer = new FrameLayout(this);
        icons = new android.widget.GridLayout(this);
        icons.setColumnCount(4);
        dragLayer.addView(icons);
        setContentView(dragLayer);
        AppRegistry.load(this);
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

    private DeviceProfile deviceProfile;

    /** The icon and label sizes, read from the size settings (reload re-reads them). */
    public DeviceProfile getDeviceProfile() {
        if (deviceProfile == null) {
            deviceProfile = new DeviceProfile(this);
        }
        return deviceProfile;
    }

    private int blurRadius;

    /** The context the launcher's state lives in: the application's. */
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Re-reads the radius the drawer and folder backgrounds are blurred with. The read is posted,
     * so a value that the settings screen stores right after calling this is the one read.
     */
    public void updateBlur() {
        dragLayer.post(() -> blurRadius = unnamed.AppPreferences.getBlurRadius(this));
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    /** Highlights the icon that has the focus (keyboard or D-pad). */
    public static final android.view.View.OnFocusChangeListener focusListener = (view, hasFocus) -> {
        view.setScaleX(hasFocus ? 1.1F : 1F);
        view.setScaleY(hasFocus ? 1.1F : 1F);
    };

    public static Context getLauncherContext() {
        return instance;
    }

    /**
     * Lays the installed apps' icons on the drag layer, again each time AppRegistry.load reads
     * the apps; the notification service badges them.
     */
    public void bindApps() {
        icons.removeAllViews();
        com.android.launcher3.notification.NotificationEntry.views.clear();
        for (AppInfo app : AppRegistry.apps) {
            BubbleTextView view = new BubbleTextView(this);
            view.applyFromApplicationInfo(app);
            view.setCompoundDrawablePadding(getDeviceProfile().iconDrawablePaddingPx);
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(focusListener);
            com.android.launcher3.notification.NotificationEntry.views.put(app.getTargetComponent().getPackageName(), view);
            icons.addView(view);
        }
    }

    /** Tapping an app's icon launches the app. */
    @Override
    public void onClick(android.view.View view) {
        if (view.getTag() instanceof AppInfo) {
            startActivity(new android.content.Intent(android.content.Intent.ACTION_MAIN)
                    .addCategory(android.content.Intent.CATEGORY_LAUNCHER)
                    .setComponent(((AppInfo) view.getTag()).getTargetComponent())
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public unnamed.AppStateHolder getController() {
        return unnamed.AppStateHolder.getInstance();
    }

    /** Shows the folder's panel (its apps) over the home. */
    public void openFolder(com.android.launcher3.folder.FolderIcon folderIcon) {
        android.view.View folder = folderIcon.getFolder();
        if (folder.getParent() == null) {
            dragLayer.addView(folder);
        }
        folder.setVisibility(android.view.View.VISIBLE);
    }

    /** Whether a lock screen (FingerprintActivityStatus) holds the window focus. */
    private static boolean lockScreenFocused;

    public static void onActivityFocusGained() {
        lockScreenFocused = true;
    }

    /**
     * The lock screen lost the focus while still open: a system panel (the status bar) was pulled
     * over it. The system panels are closed so the lock stays in front; Android 12 and later
     * refuse this to apps, and then nothing changes.
     */
    public static void onActivityFocusLost(android.app.Activity activity) {
        if (lockScreenFocused && !activity.isFinishing()) {
            try {
                activity.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (SecurityException refused) {
                // the platform keeps its panels open
            }
        }
        lockScreenFocused = false;
    }

    /** The item whose custom icon the gallery picks (see unnamed.UiUtils.openGallery). */
    public static unnamed.ItemInfo pendingIconItem;
    /** The app whose custom icon the gallery picks (see unnamed.UiUtils.openGallery). */
    public static unnamed.AppInfo pendingIconTarget;

    public static unnamed.IconCache getIconUpdater(Launcher launcher) {
        return new unnamed.IconCache(launcher, null);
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

    /** Raised when ColorActivity stores new theme colours. */
    public static boolean themeUpdated;
}
