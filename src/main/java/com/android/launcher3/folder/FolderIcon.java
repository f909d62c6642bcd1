package com.android.launcher3.folder;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A folder on the home screen. Its folder view is the panel of the folder's apps that the home
 * shows over itself when the folder opens (Launcher.openFolder).
 */
public class FolderIcon extends FrameLayout {
    private final LinearLayout folder;

    public FolderIcon(Context context) {
        super(context);
        folder = new LinearLayout(context);
        folder.setOrientation(LinearLayout.VERTICAL);
    }

    public LinearLayout getFolder() {
        return folder;
    }
}
