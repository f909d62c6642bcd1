/*
 * Checks that a home intent limited to this package resolves to Launcher, and that starting
 * Launcher with that intent sets its static instance and puts the drag layer as the first child of
 * the content view.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void homeIntentResolvesToLauncherAndItStarts() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        assertNotNull(info);
        assertEquals(Launcher.class.getName(), info.activityInfo.name);

        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        assertSame(launcher, Launcher.getInstance());
        assertSame(launcher.getDragLayer(), ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0));
    }
}
