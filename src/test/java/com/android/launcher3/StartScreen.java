package com.android.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host: mvn -B test -Dtest=StartScreen [-Dactivity=class name].
 * Starts the activity (the Launcher by default) and writes a PNG of its window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        // The activity system property picks the class and falls back to Launcher; asSubclass
        // throws ClassCastException for a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity", Launcher.class.getName()))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type))
                .setup().get();
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1 pixel, because createBitmap rejects a zero width or
        // height when the decor has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored, so an existing folder is fine.
        dir.mkdirs();
        // The PNG is named after the full class name, so each activity gets its own file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, type.getName() + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
