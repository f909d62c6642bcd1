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

    public unnamed.AppStateHolder getController() {
        return unnamed.AppStateHolder.getInstance();
    }

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
