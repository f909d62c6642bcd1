/*
 * Shows a bottom panel that asks for the stored password before opening a folder, starting an app
 * by package name, or starting the app behind a launchable item. Each of the three show methods
 * wires the password field's key listener to its matching handler, adds a gradient backdrop and
 * the panel to the drag layer, then slides the panel up from its measured height to zero. On
 * Enter, the handler compares the input with the stored password: a match marks the launcher
 * unlocked, closes the panel and, when there is a target, opens it, while a mismatch only shows an
 * error. Downward drags go through a vertical pull detector, with onDrag moving the panel and
 * onDragEnd either closing it or settling it back. The inherited animating flag marks the panel as
 * open, and one translation animator is reused for every slide.
 */
package com.alvidex.launcher.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.VerticalPullDetector;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.graphics.GradientView;
import com.universallauncher.universallauncher.R;

import unnamed.AnimatorUtils;
import unnamed.FloatingPanel;
import unnamed.InsetsConsumer;
import unnamed.LaunchableItem;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils;
import unnamed.ValuesBuilder;
import unnamed.ResourceUtils;
import unnamed.SheetInterpolator;
import unnamed.TouchController;

public class SecurityPasswordPanelBottomSheet extends FloatingPanel
        implements TouchController, VerticalPullDetector.Listener, InsetsConsumer {
    /**
     * Radius in pixels, passed straight to the background's corner radii and applied to the top
     * two corners only.
     */
    private final float cornerRadius = 25F;
    private Launcher launcher;
    /**
     * Light-navigation-bar state read before the panel opens, so handleClose can restore it.
     */
    private boolean wasLightNavBar;
    /**
     * Single animator on this view, reused for both opening and closing slides; its values,
     * interpolator and duration are set again before each start.
     */
    private ObjectAnimator translationAnimator;
    private Interpolator settleInterpolator;
    private VerticalPullDetector pullDetector;
    private GradientView gradientView;
    /**
     * Translation bounds set in onMeasure: 0 is fully shown, and the measured height is fully
     * hidden below.
     */
    private int minTranslationY, maxTranslationY;
    /**
     * Distance between the bounds, used as the divisor for drag fractions and for the backdrop
     * progress.
     */
    private float translationRange;
    private VerticalPullDetector.ScrollInterpolator scrollInterpolator;
    /**
     * Last insets applied, kept so that setInsets adds only the change to the padding.
     */
    private Rect insets;
    private EditText passwordInput;
    private TextView errorTextView;

    public SecurityPasswordPanelBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityPasswordPanelBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        // The theme wrapper makes this panel's resources and inflated children resolve against the
        // widget container theme.
        super(new ContextThemeWrapper(context, R.style.WidgetContainerTheme), attrs, defStyleAttr);

        setWillNotDraw(false);
        launcher = Launcher.getLauncher(context);
        // Starts with empty value holders; each slide supplies its own target through setValues.
        translationAnimator = AnimatorUtils.createAnimator(this, new PropertyValuesHolder[0]);
        settleInterpolator = new SheetInterpolator();
        insets = new Rect();
        scrollInterpolator = new VerticalPullDetector.ScrollInterpolator();

        pullDetector = new VerticalPullDetector(context);
        pullDetector.setListener(this);

        // Inflated without attaching; the show methods add it to the drag layer and handleClose
        // removes it.
        gradientView = (GradientView) launcher.getLayoutInflater()
                .inflate(R.layout.gradient_bg, launcher.getDragLayer(), false);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(ResourceUtils.getColor(getContext(), R.color.colorPrimaryDarkFinger));
        // Corner radii come in x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the top edge is rounded.
        float[] radii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f};
        background.setCornerRadii(radii);

        setBackground(background);
    }

    /**
     * Acts only on Enter key-up, so key-down and other keys pass through, and returns false so the
     * field still receives the event. A missing stored password counts as a failure.
     */
    private boolean onFolderPasswordKey(FolderIcon folderIcon, View passwordInput, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            String inputPassword = ((EditText) passwordInput).getText().toString();
            String savedPassword = LauncherPrefs.getPassword(launcher);
            if (savedPassword != null && LauncherUtils.checkPassword(inputPassword, savedPassword)) {
                LauncherUtils.markUnlocked(launcher);
                errorTextView.setText(launcher.getString(R.string.password_succeded));
                errorTextView.setTextColor(ResourceUtils.getColor(launcher, R.color.colorPrimaryDarkFinger));
                // The panel closes before the folder opens, and the folder is opened through the
                // static launcher instance rather than the field.
                close(true);
                Launcher folderOpener = Launcher.getInstance();
                folderOpener.openFolder(folderIcon);
            } else {
                errorTextView.setText(launcher.getString(R.string.password_failed));
            }
        }
        return false;
    }

    /**
     * Uses the same Enter key-up check as the folder handler. With a correct password but a null
     * package, the success text is shown while the panel stays open and nothing is started.
     */
    private boolean onPackagePasswordKey(String pkg, View passwordInput, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            String inputPassword = ((EditText) passwordInput).getText().toString();
            String savedPassword = LauncherPrefs.getPassword(launcher);
            if (savedPassword != null && LauncherUtils.checkPassword(inputPassword, savedPassword)) {
                errorTextView.setText(launcher.getString(R.string.password_succeded));
                errorTextView.setTextColor(ResourceUtils.getColor(launcher, R.color.colorPrimaryDarkFinger));
                if (pkg != null) {
                    LauncherUtils.markUnlocked(launcher);
                    close(true);
                    // If the package has no launchable activity, the intent is null and the panel
                    // closes without starting anything.
                    Intent launch = launcher.getPackageManager().getLaunchIntentForPackage(pkg);
                    if (launch != null) {
                        launcher.startActivity(launch);
                    }
                }
            } else {
                errorTextView.setText(launcher.getString(R.string.password_failed));
            }
        }
        return false;
    }

    /**
     * Item version of the package handler. The package name comes from the item's component, and a
     * null component leaves the panel open after the success text.
     */
    private boolean onItemPasswordKey(LaunchableItem item, View passwordInput, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            String inputPassword = ((EditText) passwordInput).getText().toString();
            String savedPassword = LauncherPrefs.getPassword(launcher);
            if (savedPassword != null && LauncherUtils.checkPassword(inputPassword, savedPassword)) {
                errorTextView.setText(launcher.getString(R.string.password_succeded));
                errorTextView.setTextColor(ResourceUtils.getColor(launcher, R.color.colorPrimaryDarkFinger));
                if (item.getComponent() != null) {
                    LauncherUtils.markUnlocked(launcher);
                    close(true);
                    Intent launch = launcher.getPackageManager().getLaunchIntentForPackage(item.getComponent().getPackageName());
                    if (launch != null) {
                        launcher.startActivity(launch);
                    }
                }
            } else {
                errorTextView.setText(launcher.getString(R.string.password_failed));
            }
        }
        return false;
    }

    /**
     * The guard skips the call while the panel is already marked open or any slide is running.
     * Otherwise the flag is set before the slide begins, so handleClose can act during or after
     * it.
     */
    private void animateOpen(boolean animate) {
        if (animating || translationAnimator.isRunning()) {
            return;
        }
        animating = true;
        // Light system bars are turned on for the panel; wasLightNavBar is used to undo this on
        // close.
        setLightNavBar(true);

        if (animate) {
            translationAnimator.setValues(new ValuesBuilder().translateTo(minTranslationY).build());
            // The listener removes itself at the end, because the animator is shared and a kept
            // listener would fire again on later slides.
            translationAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    pullDetector.finishedScrolling();
                }
            });
            translationAnimator.setInterpolator(settleInterpolator);
            translationAnimator.start();
        } else {
            setTranslationY(minTranslationY);
        }
    }

    /**
     * Returns the open floating panel that matches the same bit isOfType tests; the cast assumes
     * that match is this class.
     */
    public static SecurityPasswordPanelBottomSheet fromLauncher(Launcher launcher) {
        return (SecurityPasswordPanelBottomSheet) FloatingPanel.getOpenView(launcher, 4);
    }

    private void setLightNavBar(boolean isLight) {
        launcher.setLightSystemBars(isLight, false, true);
    }

    /**
     * Setup order matters: child views are looked up, the backdrop is added before the panel so it
     * sits below it, the nav-bar state is read before any change, measure sets the bounds, and the
     * panel starts at its hidden position before sliding up.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void showForFolder(FolderIcon folderIcon) {
        errorTextView = (TextView) findViewById(R.id.errorText);
        passwordInput = (EditText) findViewById(R.id.password_input);
        passwordInput.setOnKeyListener((v, keyCode, event) -> onFolderPasswordKey(folderIcon, v, keyCode, event));
        launcher.getDragLayer().addView(gradientView);
        gradientView.setVisibility(VISIBLE);
        wasLightNavBar = (launcher.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;
        launcher.getDragLayer().addView(this);
        // Both specs are zero, which means unspecified mode, so the panel measures to the height
        // its content asks for; onMeasure turns that height into maxTranslationY.
        measure(0, 0);

        setTranslationY(maxTranslationY);

        // Clears the open flag so the guard in animateOpen lets this slide start.
        animating = false;
        animateOpen(true);
    }

    /**
     * Package version of showForFolder with the same setup order; only the key handler differs.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void showForPackage(String pkg) {
        errorTextView = (TextView) findViewById(R.id.errorText);
        passwordInput = (EditText) findViewById(R.id.password_input);
        passwordInput.setOnKeyListener((v, keyCode, event) -> onPackagePasswordKey(pkg, v, keyCode, event));
        launcher.getDragLayer().addView(gradientView);
        gradientView.setVisibility(VISIBLE);
        wasLightNavBar = (launcher.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;
        launcher.getDragLayer().addView(this);
        measure(0, 0);

        setTranslationY(maxTranslationY);

        animating = false;
        animateOpen(true);
    }

    /**
     * Item version of showForFolder with the same setup order; only the key handler differs.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void showForItem(LaunchableItem item) {
        errorTextView = (TextView) findViewById(R.id.errorText);
        passwordInput = (EditText) findViewById(R.id.password_input);
        passwordInput.setOnKeyListener((v, keyCode, event) -> onItemPasswordKey(item, v, keyCode, event));
        launcher.getDragLayer().addView(gradientView);
        gradientView.setVisibility(VISIBLE);
        wasLightNavBar = (launcher.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;
        launcher.getDragLayer().addView(this);
        measure(0, 0);

        setTranslationY(maxTranslationY);

        animating = false;
        animateOpen(true);
    }

    /**
     * Acts only when the panel is marked open and no slide is running. When animated, it slides to
     * the hidden bound and on end clears the flag, detaches itself and restores the nav bar;
     * otherwise all of that happens at once. The backdrop is removed as soon as the close starts,
     * in both cases.
     */
    @Override
    public void handleClose(boolean animate) {
        if (!animating || translationAnimator.isRunning()) {
            return;
        }
        if (animate) {
            translationAnimator.setValues(new ValuesBuilder().translateTo(maxTranslationY).build());
            translationAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.removeListener(this);
                    animating = false;
                    pullDetector.finishedScrolling();
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(SecurityPasswordPanelBottomSheet.this);
                    }
                    setLightNavBar(wasLightNavBar);
                }
            });
            // After a drag, the scroll interpolator carries the release velocity set in onDragEnd;
            // without a drag, the settle curve is used.
            translationAnimator.setInterpolator(pullDetector.isIdleState()
                    ? settleInterpolator : scrollInterpolator);
            translationAnimator.start();
        } else {
            setTranslationY(maxTranslationY);
            setLightNavBar(wasLightNavBar);
            animating = false;
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        launcher.getDragLayer().removeView(gradientView);
    }

    /**
     * True when bit 4 of the given type mask is set; fromLauncher looks the panel up by the same
     * bit.
     */
    @Override
    public boolean isOfType(int type) {
        return (type & 4) != 0;
    }

    /**
     * Allows only a downward pull to start while the detector is idle, feeds it the event, and
     * reports true while a drag or settle is under way, so the caller takes over the gesture only
     * then.
     */
    public boolean handleTouch(MotionEvent event) {
        int directions = pullDetector.isIdleState() ? VerticalPullDetector.DIRECTION_DOWN : 0;
        pullDetector.setDetectableScrollConditions(directions, false);
        pullDetector.onTouchEvent(event);
        return pullDetector.isDraggingOrSettling();
    }

    /**
     * Once the controller owns the gesture, events go straight to the detector, which calls back
     * onDrag and onDragEnd.
     */
    @Override
    public boolean onControllerTouchEvent(MotionEvent ev) {
        return pullDetector.onTouchEvent(ev);
    }

    /**
     * Clamps the drag offset to the panel's bounds; with a 600 px panel, -50 gives 0 and 700 gives
     * 600.
     */
    @Override
    public boolean onDrag(float displacement, float velocity) {
        setTranslationY(LauncherUtils.boundToRange(displacement, minTranslationY, maxTranslationY));
        return true;
    }

    /**
     * Closes on a downward fling or when the panel is released past half the range; otherwise it
     * slides back open. With a 600 px panel released at 350, 350 > 300, so it closes with a
     * duration based on (600 - 350) / 600 ≈ 0.42. Released at 200, it reopens with fraction 200 /
     * 600 ≈ 0.33.
     */
    @Override
    public void onDragEnd(float velocity, boolean fling) {
        if ((fling && velocity > 0) || getTranslationY() > translationRange / 2) {
            scrollInterpolator.setVelocityAtZero(velocity);
            translationAnimator.setDuration(pullDetector.calculateDuration(velocity,
                    (maxTranslationY - getTranslationY()) / translationRange));
            close(true);
        } else {
            // While the animator still runs (the opening slide), animateOpen skips, so the panel stays open.
            animating = translationAnimator.isRunning();
            translationAnimator.setDuration(pullDetector.calculateDuration(velocity,
                    (getTranslationY() - minTranslationY) / translationRange));
            animateOpen(true);
        }
    }

    /**
     * Nothing is needed at drag start, because onDrag sets the position directly.
     */
    @Override
    public void onDragStart(boolean start) {
    }

    /**
     * Recomputes the bounds on each measure: shown at 0, hidden at the measured height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        minTranslationY = 0;
        maxTranslationY = getMeasuredHeight();
        translationRange = maxTranslationY - minTranslationY;
    }

    /**
     * Applies only the change since the last insets, so repeated calls do not stack. A bottom
     * inset of 0 followed by 48 adds 48 to the bottom padding, and a second 48 adds 0. The top
     * inset is not applied.
     */
    @Override
    public void setInsets(Rect newInsets) {
        int leftInset = newInsets.left - insets.left;
        int rightInset = newInsets.right - insets.right;
        int bottomInset = newInsets.bottom - insets.bottom;
        insets.set(newInsets);
        setPadding(getPaddingLeft() + leftInset, getPaddingTop(),
                getPaddingRight() + rightInset, getPaddingBottom() + bottomInset);
    }

    /**
     * Also drives the backdrop, whose progress is the shown fraction (max - y) / range. With a
     * height of 600, y = 600 gives 0, y = 300 gives 0.5 and y = 0 gives 1; the second argument is
     * true only at or below 0, when the panel is hidden.
     */
    @Override
    public void setTranslationY(float translation) {
        super.setTranslationY(translation);
        // gradientView is null until the constructor assigns it, so calls before then only move
        // the panel.
        if (gradientView != null) {
            float yFraction = (maxTranslationY - translation) / translationRange;
            gradientView.setProgress(yFraction, yFraction <= 0);
        }
    }
}
