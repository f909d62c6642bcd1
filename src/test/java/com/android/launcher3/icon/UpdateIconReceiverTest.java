/*
 * Checks UpdateIconReceiver and UpdateIconReciever against the launcher's loaded apps. After a
 * custom icon is stored for the clock app, calling either receiver's onReceive must put that color
 * into the AppInfo's icon bitmap. After the custom icon is cleared with null, the icon must again
 * match the package manager's activity icon. All three steps share one launcher and one AppInfo,
 * each step overwriting the icon the step before stored.
 */
package com.android.launcher3.icon;

import static com.android.launcher3.icon.IconPackFixture.APP;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.launcher3.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppInfo;
import unnamed.AppRegistry;
import unnamed.UiUtils;

/**
 * Native graphics mode makes bitmaps hold real pixels, so getPixel returns the color that was
 * drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateIconReceiverTest {

    @Test
    public void bothReceiversReloadTheStoredIconsOfTheLaunchersApps() throws Exception {
        IconPackFixture.install();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        AppInfo app = null;
        // Keeps the last AppInfo whose component equals the fixture's clock app.
        for (AppInfo item : AppRegistry.apps) {
            app = APP.equals(item.getComponent()) ? item : app;
        }

        UiUtils.setCustomIcon(launcher, APP.getPackageName(), APP.getClassName(), solid(Color.RED));
        new UpdateIconReceiver().onReceive(launcher, new Intent());
        assertEquals(Color.RED, app.icon.getPixel(0, 0));

        UiUtils.setCustomIcon(launcher, APP.getPackageName(), APP.getClassName(), solid(Color.GREEN));
        new UpdateIconReciever().onReceive(launcher, new Intent());
        assertEquals(Color.GREEN, app.icon.getPixel(0, 0));

        UiUtils.setCustomIcon(launcher, APP.getPackageName(), APP.getClassName(), null);
        new UpdateIconReceiver().onReceive(launcher, new Intent());
        assertEquals(UiUtils.drawableToBitmap(launcher.getPackageManager().getActivityIcon(APP)).getPixel(0, 0),
                app.icon.getPixel(0, 0));
    }

    /**
     * Builds an 8x8 ARGB_8888 bitmap filled with a single color, so pixel (0,0) of the stored icon
     * can be compared with that color.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
