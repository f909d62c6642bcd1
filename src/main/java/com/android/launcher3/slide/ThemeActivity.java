/*
 * Shows three theme option slides in a pager. When the pager is done, it starts ColorActivity and
 * forwards the startedFromIntro flag from its own intent, so the colour screen knows whether to
 * record that it was shown from the intro. The font and fade transformer setup is the same as in
 * IntroActivity.
 */
package com.android.launcher3.slide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import unnamed.IntroBaseActivity;
import unnamed.ThemeOptionSlideOne;
import unnamed.ThemeOptionSlideThree;
import unnamed.ThemeOptionSlideTwo;
import unnamed.TypefaceHelper;

public class ThemeActivity extends IntroBaseActivity {

    /**
     * Stays false unless the launching intent carries the extra.
     */
    private boolean startedFromIntro = false;

    private static void setViewAlpha(View v, float alpha) {
        v.setAlpha(alpha);
    }

    @Override
    public void onDone() {
        super.onDone();

        Intent introIntent = new Intent(ThemeActivity.this, ColorActivity.class);
        introIntent.putExtra("startedFromIntro", startedFromIntro);
        // ColorActivity reads this extra in its own onCreate.
        startActivity(introIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                startedFromIntro = getIntent().getExtras().getBoolean("startedFromIntro");
            }
        }

        try {

            TypefaceHelper.registerFont(getApplicationContext(), "SERIF", "fonts/nunito.ttf");
            TypefaceHelper.applyFont(this);

        } catch (Exception e) {

            Log.e("TypeFace", e.getMessage());
        }

        setButtonsEnabled(true);
        getPager().setPageTransformer((v, alpha) -> setViewAlpha(v, alpha));

        // Slides show in the order added: Three, then Two, then One.
        addSlide(new ThemeOptionSlideThree());
        addSlide(new ThemeOptionSlideTwo());
        addSlide(new ThemeOptionSlideOne());
    }
}
