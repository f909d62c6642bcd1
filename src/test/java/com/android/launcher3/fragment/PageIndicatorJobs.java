/*
 * Checks three rows of the page indicator screen through the ScreenJobs helpers: a list choice, a
 * colour pick and an animation choice. Each job reads the result back from AppPreferences, so a
 * subclass only has to supply the screen class.
 */
package com.android.launcher3.fragment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.AppPreferences;

/** The page indicator screen's jobs; both versions of the screen run them. */
public abstract class PageIndicatorJobs extends ScreenJobs {

    @Test
    public void indicatorTypeChosen() {
        open();
        choose("pref_pageIndicators", 1);
        assertEquals("Dots", AppPreferences.getPageIndicatorType(context));
        assertEquals("Type: Dots", summary("pref_pageIndicators"));
    }

    @Test
    public void indicatorColourPicked() {
        open();
        // The tag names the fragment tag under which the colour picker dialog is looked up;
        // pickColor casts whatever it finds there, so a wrong tag fails on a null picker.
        pickColor("pref_pageIndicatorsColor", "SearchBarSettings", 0xFF2196F3);
        assertEquals(0xFF2196F3, AppPreferences.getPageIndicatorColor(context));
    }

    @Test
    public void pageAnimationChosenAndShownOnReopening() {
        open();
        assertEquals("Animation: None", summary("pref_pageAnimation"));
        choose("pref_pageAnimation", 5);
        assertEquals("cube-in", AppPreferences.getPageAnimation(context));
        // A second open() builds a fresh activity, so this summary must come from the stored
        // "cube-in" value rather than from the row updated by the earlier choice.
        open();
        assertEquals("Animation: Cube in", summary("pref_pageAnimation"));
    }
}
