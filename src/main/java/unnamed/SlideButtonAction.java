package unnamed;

import android.view.View;

/** SlideButton under the name AppIntroBase's callers use. */
public class SlideButtonAction extends SlideButton {
    public SlideButtonAction(View.OnClickListener listener, String label) {
        super(listener, label);
    }
}
