package unnamed;

import android.view.View;

/** A slide's button: its label and what a tap on it runs. */
public class SlideButton {
    final View.OnClickListener listener;
    final String label;

    public SlideButton(View.OnClickListener listener, String label) {
        this.listener = listener;
        this.label = label;
    }
}
