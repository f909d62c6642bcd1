/*
 * Checks that the transparent screen closes itself. The static start helper launches it from a
 * plain host activity. The test then builds the screen from that same intent and expects it to be
 * finishing once setup ends.
 */
package com.android.launcher3.support;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoFinishTransparentActivityTest {
    @Test
    public void startLeavesAFinishedActivity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AutoFinishTransparentActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(AutoFinishTransparentActivity.class, started).setup().get();
        assertTrue(activity.isFinishing());
    }
}
