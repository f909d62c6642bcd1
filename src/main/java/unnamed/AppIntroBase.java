/*
 * onDone is routed through onIntroFinished, so subclasses override onIntroFinished; the base
 * finishing runs only if that override calls super.
 */
package unnamed;

import android.view.WindowManager;

/** The intro base under the names IntroActivity calls: finishing is onIntroFinished. */
public class AppIntroBase extends IntroBaseActivity {

    @Override
    public void onDone() {
        onIntroFinished();
    }

    public void onIntroFinished() {
        // This must call super.onDone, not onDone, since this class's onDone calls back into this
        // method.
        super.onDone();
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void addSlideWithButton(Slide slide, SlideButtonAction action) {
        addSlide(slide, action);
    }
}
