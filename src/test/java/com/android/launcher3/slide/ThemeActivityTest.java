/*
 * Tests the theme picker. Picking an option slide stores it as the theme together with its colour
 * channels. Finishing the pager opens the custom colour screen and passes on the startedFromIntro
 * flag. It reuses the intro test's slide-tapping helper, since both screens hold their slides in a
 * pager with the intro_pager id.
 */
package com.android.launcher3.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Test
    public void storesPickedOptionAndOnDoneOpensColorCarryingIntroFlag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class)
                .putExtra("startedFromIntro", true);
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.intro_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // No option has been picked yet, so the theme counts as unset.
        assertFalse(AppPreferences.isThemeSet(activity));

        IntroActivityTest.tapSlideButton(activity, 1); // ThemeOptionSlideTwo
        int teal = activity.getResources().getColor(R.color.theme_option_two, null);
        assertTrue(AppPreferences.isThemeSet(activity));
        // Only the green channel is compared, read from the option's colour resource.
        assertEquals(Color.green(teal), AppPreferences.getGreen(activity));

        // Next moves the pager from slide 1 to slide 2, the last of the three, where done is
        // pressed.
        activity.findViewById(R.id.intro_next).performClick();
        activity.findViewById(R.id.intro_done).performClick();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startedFromIntro", false));
    }
}
