/*
 * A bottom sheet that slides up over the launcher's drag layer, with a gradient scrim behind it,
 * and holds one button that starts ActivateAgentActivity. show() attaches the scrim and the sheet.
 * It then measures the sheet so that collapsedTranslationY equals its height, parks it at that
 * offset and calls expand, which animates translationY to 0. VerticalPullDetector reports drags
 * back through onDrag and onDragEnd: onDrag moves the sheet within [0, height], and onDragEnd
 * either closes it or settles it open again. Because setTranslationY is overridden, every position
 * change also updates the scrim's progress. handleClose slides the sheet down, removes the scrim
 * and restores the navigation bar lightness recorded in show.
 */
package com.alvidex.launcher.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.VerticalPullDetector;
import com.android.launcher3.graphics.GradientView;
import com.alvidex.launcher.activity.nigel.ActivateAgentActivity;
import com.universallauncher.universallauncher.R;

import unnamed.AnimatorUtils;
import unnamed.InsetsConsumer;
import unnamed.LaunchHelper;
import unnamed.ResourceUtils;
import unnamed.SheetInterpolator;
import unnamed.FloatingPanelView;
import unnamed.LauncherUtils;
import unnamed.ValuesBuilder;
import unnamed.TouchController;

/**
 * The open/closed state lives in the inherited isOpen flag. expand and handleClose both test that
 * flag together with the shared animator, so only one transition can run at a time.
 */
public class NigelPanelBottomSheet extends FloatingPanelView
        implements InsetsConsumer, View.OnClickListener, VerticalPullDetector.Listener, TouchController {

    private Launcher launcher;

    /**
     * One ObjectAnimator on this view serves opening, settling and closing. Its values and
     * interpolator are replaced before each start, and its duration is set only in onDragEnd.
     */
    private ObjectAnimator animator;
    private Interpolator interpolator;

    private VerticalPullDetector pullDetector;
    /**
     * Used as the closing interpolator after a drag; onDragEnd seeds it with the release velocity.
     */
    private VerticalPullDetector.ScrollInterpolator scrollInterpolator;

    private Rect insets;
    /**
     * expandedTranslationY is always 0 and collapsedTranslationY is the measured height; onMeasure
     * recomputes both. For example, a height of 600 gives a slideRange of 600.
     */
    private int expandedTranslationY;
    private int collapsedTranslationY;
    private float slideRange;
    /**
     * Records whether the light navigation bar flag was set before show. expand forces light bars,
     * so close restores this value.
     */
    private boolean wasLightNavBar;
    private GradientView gradientView;

    /**
     * Radius in pixels, applied only to the two top corners of the background.
     */
    private float cornerRadius = 25f;

    public NigelPanelBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NigelPanelBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        // Wraps the context in WidgetContainerTheme, so this view's attributes and inflated
        // children resolve against that theme.
        super(new ContextThemeWrapper(context, R.style.WidgetContainerTheme), attrs, defStyleAttr);

        setWillNotDraw(false);

        launcher = Launcher.getLauncher(context);

        // Created with no property values; expand and handleClose supply a translation target
        // before each start.
        animator = AnimatorUtils.createAnimator(this, new PropertyValuesHolder[0]);

        interpolator = new SheetInterpolator();
        scrollInterpolator = new VerticalPullDetector.ScrollInterpolator();

        insets = new Rect();
        pullDetector = new VerticalPullDetector(context);
        pullDetector.setListener(this);

        // The drag layer is passed only to build layout params; with attachToRoot false the scrim
        // stays detached until show adds it.
        gradientView = (GradientView)launcher.getLayoutInflater().
                inflate(R.layout.gradient_bg, launcher.getDragLayer(), false);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(ResourceUtils.getColor(getContext(), android.R.color.white));
        // The radii are four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the top edge is rounded.
        float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        gradientDrawable.setCornerRadii(radii);
        setBackground(gradientDrawable);
    }

    private void expand(boolean animate) {
        // Sets isOpen before the animation starts, so a second call during the slide does nothing.
        // The end listener returns the detector to its idle state.
        if (!isOpen && !animator.isRunning()) {
            isOpen = true;
            setLightNavBar(true);
            if (animate) {
                animator.setValues(new ValuesBuilder().translateTo(expandedTranslationY).build());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pullDetector.finishedScrolling();
                    }
                });
                animator.setInterpolator(interpolator);
                animator.start();
            } else {
                setTranslationY(expandedTranslationY);
            }
        }
    }

    /**
     * Returns the open floating view whose type matches flag 4, the same bit isOfType accepts,
     * cast to this class.
     */
    public static NigelPanelBottomSheet findInstance(Launcher launcher) {
        return (NigelPanelBottomSheet) FloatingPanelView.getOpenView(launcher, 4);
    }

    private void launchEapActivity() {
        LaunchHelper.prepareLaunch(launcher);
        Intent intent = new Intent(launcher, ActivateAgentActivity.class);
        intent.putExtra(ActivateAgentActivity.EXTRA_IS_EAP, true);
        launcher.startActivity(intent);
    }

    private void setLightNavBar(boolean enabled) {
        launcher.setLightSystemBars(enabled, false, true);
    }

    @Override
    public void handleClose(boolean animate) {
        // Runs only while open and idle, so a close during the opening slide is ignored. On the
        // animated path isOpen stays true until the slide ends; the view is then detached and the
        // bar lightness restored.
        if (isOpen && !animator.isRunning()) {
            if (animate) {
                animator.setValues(
                        new ValuesBuilder().translateTo(collapsedTranslationY).build());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isOpen = false;
                        pullDetector.finishedScrolling();
                        if (getParent() != null) {
                            ((ViewGroup)getParent()).removeView(NigelPanelBottomSheet.this);
                        }
                        setLightNavBar(wasLightNavBar);
                    }
                });
                // An idle detector means the close did not come from a drag, so the sheet's own
                // curve is used. Otherwise the velocity-seeded scroll interpolator continues the
                // gesture.
                animator.setInterpolator(pullDetector.isIdleState() ? interpolator : scrollInterpolator);
                animator.start();
            } else {
                setTranslationY(collapsedTranslationY);
                setLightNavBar(wasLightNavBar);
                isOpen = false;
            }

            // The scrim is removed as soon as closing begins, not when the slide finishes.
            launcher.getDragLayer().removeView(gradientView);
        }
    }

    @Override
    public boolean isOfType(int flag) {
        // Tests a bit mask; for example, flag 5 (4|1) matches and flag 2 does not.
        return (flag & 4) != 0;
    }

    public boolean handleTouch(MotionEvent event) {
        // While idle, only scrolls in one direction are detected
        pullDetector.setDetectableScrollConditions(pullDetector.isIdleState() ? VerticalPullDetector.DIRECTION_DOWN : 0, false);
        pullDetector.onTouchEvent(event);
        // Tells the caller whether this sheet is consuming the gesture.
        return pullDetector.isDraggingOrSettling();
    }

    public void show() {
        ConstraintLayout nigelBtn = (ConstraintLayout)findViewById(R.id.nigel_button);
        nigelBtn.setOnClickListener(this);

        launcher.getDragLayer().addView(gradientView);
        gradientView.setVisibility(View.VISIBLE);

        // Must be read before expand calls setLightNavBar(true), or the saved state would always
        // be light.
        wasLightNavBar = (launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;

        launcher.getDragLayer().addView(this);

        // measure(0, 0) passes UNSPECIFIED specs, so the sheet takes its content height; onMeasure
        // stores that height as collapsedTranslationY.
        measure(0, 0);
        setTranslationY(collapsedTranslationY);

        // Cleared so that expand's guard passes and the sheet animates up from just below the
        // screen.
        this.isOpen = false;
        expand(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nigel_button:
                launchEapActivity();
                break;
        }
    }

    @Override
    public boolean onControllerTouchEvent(MotionEvent event) {
        return pullDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDrag(float displacement, float velocity) {
        // Clamps the drag to the sheet's travel. With a height of 600, a displacement of -40
        // becomes 0 and a displacement of 700 becomes 600.
        setTranslationY(LauncherUtils.boundToRange(displacement, expandedTranslationY, collapsedTranslationY));
        return true;
    }

    @Override
    public void onDragEnd(float velocity, boolean fling) {
        // Closes on a downward fling (positive velocity) or when more than half the sheet is
        // hidden. For example, with a height of 600 and a translation of 350, 350 > 300, so the
        // sheet closes over the remaining fraction 250/600.
        if ((fling && velocity > 0) || (getTranslationY() > slideRange / 2)) {
            scrollInterpolator.setVelocityAtZero(velocity);
            animator.setDuration(pullDetector
                    .calculateDuration(velocity,
                            (collapsedTranslationY - getTranslationY()) / slideRange));
            close(true);
        } else {
            // isOpen is still true after a drag from the open state, so it is cleared to let
            // expand run the settle animation back to 0.
            this.isOpen = false;
            animator.setDuration(pullDetector
                    .calculateDuration(velocity,
                            (getTranslationY() - expandedTranslationY) / slideRange));
            expand(true);
        }
    }

    @Override
    public void onDragStart(boolean start) { }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        expandedTranslationY = 0;
        collapsedTranslationY = getMeasuredHeight();
        slideRange = collapsedTranslationY - expandedTranslationY;
    }

    @Override
    public void setInsets(Rect insets) {
        // Only the change from the previously stored insets is added to the padding, so repeated
        // calls do not stack. The top inset is ignored. For example, a bottom inset going from 0
        // to 48 adds 48, and a second call with 48 adds nothing.
        int leftDiff = insets.left - this.insets.left;
        int rightDiff = insets.right - this.insets.right;
        int bottomDiff = insets.bottom - this.insets.bottom;

        // Apply the change in insets as extra padding
        this.insets.set(insets);
        setPadding(getPaddingLeft() + leftDiff,
                getPaddingTop(),
                getPaddingRight() + rightDiff,
                getPaddingBottom() + bottomDiff);
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);

        // gradientView is null until the constructor assigns it, so earlier calls skip the scrim
        // update.
        if (gradientView != null) {
            // Progress is 1 when fully open and 0 when fully collapsed; with a height of 600, a
            // translation of 150 gives 0.75. Before the first measure slideRange is 0, and the
            // float division yields NaN or infinity rather than throwing.
            float progress =
                    (collapsedTranslationY - translationY) / slideRange;
            gradientView.setProgress(progress, progress <= 0);
        }
    }
}
