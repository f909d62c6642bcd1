/*
 * Runs an intro of slides in a pager. Subclasses add slides with addSlide, which prepares the
 * slide, stores it and refreshes the adapter and buttons. Next, done and a granted permission
 * result all go through advance. It asks for the current slide's missing permissions, calls onDone
 * on the last slide, or moves one page on. A swipe past an ungranted slide is undone by the page
 * listener, which returns to the first such earlier slide and asks again.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of slides with back, next and done buttons. A slide that lists permissions asks for
 * them, and the user passes it (by button or swipe) only once they are granted.
 */
public class IntroBaseActivity extends AppCompatActivity {
    /**
     * The request code that onRequestPermissionsResult checks, so results of other permission
     * requests do not advance the intro.
     */
    private static final int PERMISSION_REQUEST = 1;
    private final List<Slide> slides = new ArrayList<>();
    private SlidePager pager;
    private View buttons;
    private View back;
    private View next;
    private View done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.intro_activity);
        pager = findViewById(R.id.intro_pager);
        buttons = findViewById(R.id.intro_buttons);
        back = findViewById(R.id.intro_back);
        next = findViewById(R.id.intro_next);
        done = findViewById(R.id.intro_done);
        pager.setAdapter(new SlideAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checks only the slides before the new position. For example, a swipe from 0 to 1
                // with slide 0 ungranted sets the pager back to 0 and asks again, and the return
                // skips updateButtons for the refused page.
                for (int i = 0; i < position; i++) {
                    if (!isGranted(slides.get(i))) {
                        pager.setCurrentItem(i);
                        askPermissions(slides.get(i));
                        return;
                    }
                }
                updateButtons();
            }
        });
        back.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        next.setOnClickListener(v -> advance());
        done.setOnClickListener(v -> advance());
    }

    /** Called when the user passes the last slide. */
    public void onDone() {
        finish();
    }

    public void setButtonsEnabled(boolean enabled) {
        buttons.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public SlidePager getPager() {
        return pager;
    }

    public void addSlide(Slide slide) {
        addSlide(slide, null);
    }

    /**
     * Uses pager.getAdapter(), so it needs onCreate to have run first. A non-null button replaces
     * any button the slide set in prepare, since prepare runs before it.
     */
    public void addSlide(Slide slide, SlideButton button) {
        slide.prepare(this);
        if (button != null) {
            slide.button = button;
        }
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The empty check keeps getCurrentItem from indexing an empty list. advance then finds the
        // slide granted and moves on or finishes.
        if (requestCode == PERMISSION_REQUEST && !slides.isEmpty() && isGranted(slides.get(pager.getCurrentItem()))) {
            advance();
        }
    }

    private void advance() {
        int position = pager.getCurrentItem();
        // A slide whose permissions are not all granted blocks both next and done until the
        // dialog's result returns granted.
        if (!isGranted(slides.get(position))) {
            askPermissions(slides.get(position));
        } else if (position == slides.size() - 1) {
            onDone();
        } else {
            pager.setCurrentItem(position + 1);
        }
    }

    /**
     * A slide with null permissions counts as granted; with a list, every entry must be granted.
     */
    private boolean isGranted(Slide slide) {
        if (slide.permissions != null) {
            for (String permission : slide.permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void askPermissions(Slide slide) {
        ActivityCompat.requestPermissions(this, slide.permissions, PERMISSION_REQUEST);
    }

    private void updateButtons() {
        int position = pager.getCurrentItem();
        // The >= treats an empty intro (position 0, size 0) as being on its last slide, so done
        // shows instead of next.
        boolean last = position >= slides.size() - 1;
        back.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
        // The position check guards an empty list. An accentColor of 0 means no resource was set,
        // so the bar and the status bar keep their current colours.
        if (position < slides.size() && slides.get(position).accentColor != 0) {
            int accent = ContextCompat.getColor(this, slides.get(position).accentColor);
            buttons.setBackgroundColor(accent);
            getWindow().setStatusBarColor(accent);
        }
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = slides.get(position).createView(container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
