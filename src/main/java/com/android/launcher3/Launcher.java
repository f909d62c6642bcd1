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

    private int blurRadius;

    /** The launcher's state: the running launcher, or null while none runs. */
    public static Launcher getAppState() {
        return instance;
    }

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

    // Notifications

    // Gestures, voice, app shortcuts, backups

    // Security

    // Pro settings

    // Folder editor

    // Icon packs and icon editing

    // Intro, theme and colour

    // Launcher panels
}
