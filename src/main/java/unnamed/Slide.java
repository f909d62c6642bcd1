package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.universallauncher.universallauncher.R;

/**
 * One intro page: colours (resource ids), image, title, description, the permissions it asks
 * for before the user may pass it, and an optional button.
 */
public class Slide {
    int backgroundColor;
    int accentColor;
    int image;
    String title;
    String description;
    String[] permissions;
    SlideButton button;

    /** Called when the slide is added to an intro, for slides that need the context to fill in. */
    protected void prepare(Context context) {
    }

    View createView(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.intro_slide, parent, false);
        if (backgroundColor != 0) {
            view.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        }
        if (image != 0) {
            ((ImageView) view.findViewById(R.id.slide_image)).setImageResource(image);
        }
        ((TextView) view.findViewById(R.id.slide_title)).setText(title);
        ((TextView) view.findViewById(R.id.slide_description)).setText(description);
        Button action = view.findViewById(R.id.slide_button);
        if (button != null) {
            action.setText(button.label);
            action.setOnClickListener(button.listener);
        } else {
            action.setVisibility(View.GONE);
        }
        return view;
    }
}
