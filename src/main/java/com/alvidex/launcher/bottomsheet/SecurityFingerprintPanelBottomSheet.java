/*
 * A bottom sheet that runs fingerprint authentication for a folder icon, a package name or a
 * launchable item's package, sliding up over a gradient scrim on the launcher's drag layer. Each
 * startFingerprintAuthFor method checks the sensor, the permission, the enrolled fingerprints and
 * a secure lock screen, in that order, and writes the first failing reason into errorText. When
 * every check passes, it creates a CryptoObject and passes it to a folder or package handler that
 * starts authentication. Every variant then shows the sheet the same way: it attaches the scrim
 * and the sheet, measures, parks the sheet at its own height and expands it. Drags through
 * VerticalPullDetector move the sheet between 0 and its height, and handleClose slides it away,
 * detaches it and the scrim, and restores the navigation bar lightness.
 */
package com.alvidex.launcher.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.VerticalPullDetector;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.graphics.GradientView;
import com.universallauncher.universallauncher.R;

import unnamed.AnimatorUtils;
import unnamed.InsetsConsumer;
import unnamed.FingerprintStyles;
import unnamed.PackageFingerprintHandler;
import unnamed.FolderFingerprintHandler;
import unnamed.ResourceUtils;
import unnamed.SheetInterpolator;
import unnamed.FloatingPanelView;
import unnamed.LaunchableItem;
import unnamed.LauncherUtils;
import unnamed.ValuesBuilder;
import unnamed.TouchController;

/**
 * The open/closed state lives in the inherited isOpen flag. Every transition goes through one
 * shared animator, and the flag and the animator's running state together gate expand and
 * handleClose.
 */
public class SecurityFingerprintPanelBottomSheet extends FloatingPanelView
        implements InsetsConsumer, VerticalPullDetector.Listener, TouchController {

    private Launcher launcher;

    /**
     * Reused for opening, settling and closing. Target values and interpolator are set before each
     * start, and only onDragEnd sets the duration.
     */
    private ObjectAnimator animator;
    private Interpolator interpolator;

    /**
     * Feeds drag callbacks into onDrag and onDragEnd; handleTouch and onControllerTouchEvent pass
     * it the raw touch events.
     */
    private VerticalPullDetector pullDetector;
    /**
     * Used when closing after a drag, seeded with the release velocity in onDragEnd.
     */
    private VerticalPullDetector.ScrollInterpolator scrollInterpolator;

    private Rect insets;
    /**
     * expandedTranslationY is always 0 and collapsedTranslationY is the measured height;
     * slideRange is their difference. For example, a height of 500 gives a slideRange of 500.
     */
    private int expandedTranslationY;
    private int collapsedTranslationY;
    private float slideRange;
    /**
     * Captured just before the sheet forces light bars in expand, and written back on close.
     */
    private boolean wasLightNavBar;
    private GradientView gradientView;

    /**
     * Looked up again by each start method, which then shows the first failed precondition in it.
     */
    private TextView errorText;
    /**
     * Radius in pixels, applied only to the sheet's top corners.
     */
    private float cornerRadius = 25f;


    public SecurityFingerprintPanelBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityFingerprintPanelBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped in WidgetContainerTheme, so attributes and children resolve
        // against that theme.
        super(new ContextThemeWrapper(context, R.style.WidgetContainerTheme), attrs, defStyleAttr);

        setWillNotDraw(false);

        launcher = Launcher.getLauncher(context);

        // Starts with no property values; each expand or close supplies its own translation
        // target.
        animator = AnimatorUtils.createAnimator(this, new PropertyValuesHolder[0]);

        interpolator = new SheetInterpolator();
        insets = new Rect();
        scrollInterpolator = new VerticalPullDetector.ScrollInterpolator();

        pullDetector = new VerticalPullDetector(context);
        pullDetector.setListener(this);

        // With attachToRoot false the scrim only borrows layout params from the drag layer and is
        // attached later by the start methods.
        gradientView = (GradientView)launcher.getLayoutInflater().
                inflate(R.layout.gradient_bg, launcher.getDragLayer(), false);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(ResourceUtils.getColor(getContext(), R.color.colorPrimaryDarkFinger));
        // The radii are four x/y pairs starting at top-left and running clockwise, so only the top
        // two corners are rounded.
        float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        gradientDrawable.setCornerRadii(radii);
        setBackground(gradientDrawable);
    }

    private void expand(boolean animate) {
        // isOpen is set before the slide, so repeated calls during the animation do nothing.
        if (!isOpen && !animator.isRunning()) {
            isOpen = true;
            setLightNavBar(true);
            if (animate) {
                animator.setValues(new ValuesBuilder().translateTo(expandedTranslationY).build());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener removes itself because the animator is shared; otherwise
                        // end callbacks from earlier transitions would keep firing on later ones.
                        animation.removeListener(this);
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
     * Returns the open floating view with type flag 4, the bit isOfType accepts, cast to this
     * class.
     */
    public static SecurityFingerprintPanelBottomSheet findInstance(Launcher launcher) {
        return (SecurityFingerprintPanelBottomSheet) FloatingPanelView.getOpenView(launcher, 4);
    }

    private void setLightNavBar(boolean enabled) {
        launcher.setLightSystemBars(enabled, false, true);
    }

    @Override
    public void handleClose(boolean animate) {
        // Ignored while the animator runs, including during the opening slide.
        if (isOpen && !animator.isRunning()) {
            if (animate) {
                animator.setValues(
                        new ValuesBuilder().translateTo(collapsedTranslationY).build());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Detaches itself for the same reason as in expand; isOpen stays true
                        // until this point, so the sheet counts as open for the whole slide.
                        animation.removeListener(this);
                        isOpen = false;
                        pullDetector.finishedScrolling();
                        if (getParent() != null) {
                            ((ViewGroup)getParent()).removeView(SecurityFingerprintPanelBottomSheet.this);
                        }
                        setLightNavBar(wasLightNavBar);
                    }
                });
                // An idle detector means no drag led here, so the sheet's own curve is used;
                // otherwise the scroll interpolator continues the release velocity.
                animator.setInterpolator(pullDetector.isIdleState() ? interpolator : scrollInterpolator);
                animator.start();
            } else {
                setTranslationY(collapsedTranslationY);
                setLightNavBar(wasLightNavBar);
                isOpen = false;
                // Without an animation the sheet is detached immediately.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
            }

            // The scrim goes as closing starts, on both paths.
            launcher.getDragLayer().removeView(gradientView);
        }
    }

    @Override
    public boolean isOfType(int flag) {
        // Bit-mask test; flags 4 and 6 match, flag 2 does not.
        return (flag & 4) != 0;
    }

    public boolean handleTouch(MotionEvent event) {
        // While idle, only scrolls in one direction are detected
        pullDetector.setDetectableScrollConditions(pullDetector.isIdleState() ? VerticalPullDetector.DIRECTION_DOWN : 0, false);
        pullDetector.onTouchEvent(event);
        // A true result tells the caller that this sheet owns the current gesture.
        return pullDetector.isDraggingOrSettling();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void startFingerprintAuthForIcon(FolderIcon item) {
        KeyguardManager keyguardManager =
                (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager =
                (FingerprintManager) launcher.getSystemService(Context.FINGERPRINT_SERVICE);

        errorText = (TextView) findViewById(R.id.errorText);

        // The null check short-circuits, so isHardwareDetected is called only when the service
        // exists.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            errorText.setText("Your Device does not have a Fingerprint Sensor");

        } else {
            // USE_FINGERPRINT must be granted before enrollment is queried; each failure stops the
            // chain with its own message.
            if (ContextCompat.checkSelfPermission(launcher,
                    android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                errorText.setText("Fingerprint authentication permission not enabled");

            } else {
                if (!fingerprintManager.hasEnrolledFingerprints()) {

                    // This happens when no fingerprints are registered.
                    errorText.setText("Register at least one fingerprint in Settings");
                } else {
                    if (!keyguardManager.isKeyguardSecure()) {
                        // Show a message that the lock screen is not secured.
                        errorText.setText(
                                "Lock screen security not enabled in Settings");
                    } else {
                        // Authentication starts only on this branch. Every earlier branch leaves
                        // the sheet showing just the error text.
                        FingerprintManager.CryptoObject cryptoObject = FingerprintStyles.INSTANCE.createCryptoObject();

                        // The folder handler receives the icon; authenticating through this
                        // handler is the only way this method starts fingerprint checking.
                        FolderFingerprintHandler helper
                                = new FolderFingerprintHandler(launcher, item);
                        helper.startAuth(fingerprintManager, cryptoObject);
                    }
                }
            }
        }

        // The sheet appears whatever the checks decided, so an error message is shown in the same
        // panel.
        launcher.getDragLayer().addView(gradientView);
        gradientView.setVisibility(View.VISIBLE);

        // Read before expand sets light bars, so close can put back the original state.
        wasLightNavBar = (launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;

        launcher.getDragLayer().addView(this);

        // UNSPECIFIED specs give the sheet its content height, which onMeasure stores as
        // collapsedTranslationY.
        measure(0, 0);
        setTranslationY(collapsedTranslationY);

        // Cleared so that expand's guard lets the opening slide start from the collapsed offset.
        this.isOpen = false;
        expand(true);

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void startFingerprintAuthForPackage(String packageName) {

        KeyguardManager keyguardManager =
                (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager =
                (FingerprintManager) launcher.getSystemService(Context.FINGERPRINT_SERVICE);

        errorText = (TextView) findViewById(R.id.errorText);

        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            errorText.setText("Your Device does not have a Fingerprint Sensor");

        } else {
            if (ContextCompat.checkSelfPermission(launcher,
                    android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                errorText.setText("Fingerprint authentication permission not enabled");

            } else {
                if (!fingerprintManager.hasEnrolledFingerprints()) {

                    // This happens when no fingerprints are registered.
                    errorText.setText("Register at least one fingerprint in Settings");
                } else {
                    if (!keyguardManager.isKeyguardSecure()) {
                        // Show a message that the lock screen is not secured.
                        errorText.setText(
                                "Lock screen security not enabled in Settings");
                    } else {
                        FingerprintManager.CryptoObject cryptoObject = FingerprintStyles.INSTANCE.createCryptoObject();

                        PackageFingerprintHandler helper
                                = new PackageFingerprintHandler(launcher, packageName);
                        helper.startAuth(fingerprintManager, cryptoObject);
                    }
                }
            }
        }

        launcher.getDragLayer().addView(gradientView);
        gradientView.setVisibility(View.VISIBLE);

        wasLightNavBar = (launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;

        launcher.getDragLayer().addView(this);


        measure(0, 0);
        setTranslationY(collapsedTranslationY);

        this.isOpen = false;
        expand(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void startFingerprintAuthForItem(LaunchableItem item) {

        KeyguardManager keyguardManager =
                (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager =
                (FingerprintManager) launcher.getSystemService(Context.FINGERPRINT_SERVICE);

        errorText = (TextView) findViewById(R.id.errorText);

            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            errorText.setText("Your Device does not have a Fingerprint Sensor");

        } else {
            if (ContextCompat.checkSelfPermission(launcher,
                    android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                errorText.setText("Fingerprint authentication permission not enabled");

            } else {
                if (!fingerprintManager.hasEnrolledFingerprints()) {

                    // This happens when no fingerprints are registered.
                    errorText.setText("Register at least one fingerprint in Settings");
                } else {
                    if (!keyguardManager.isKeyguardSecure()) {
                        // Show a message that the lock screen is not secured.
                        errorText.setText(
                                "Lock screen security not enabled in Settings");
                    } else {
                        FingerprintManager.CryptoObject cryptoObject = FingerprintStyles.INSTANCE.createCryptoObject();

                        PackageFingerprintHandler helper
                                = new PackageFingerprintHandler(launcher, item.getTargetComponent().getPackageName());
                        helper.startAuth(fingerprintManager, cryptoObject);
                    }
                }
            }
        }

        launcher.getDragLayer().addView(gradientView);
        gradientView.setVisibility(View.VISIBLE);

        wasLightNavBar = (launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;

        // Added after the scrim, so the sheet sits above it in the drag layer.
        launcher.getDragLayer().addView(this);

        measure(0, 0);
        setTranslationY(collapsedTranslationY);

        this.isOpen = false;
        expand(true);
    }


    @Override
    public boolean onControllerTouchEvent(MotionEvent event) {
        // Forwards every event to the detector and returns its result unchanged.
        return pullDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDrag(float displacement, float velocity) {
        // Clamps the drag to the travel range; with a height of 500, -30 becomes 0 and 620 becomes
        // 500.
        setTranslationY(LauncherUtils.boundToRange(displacement, expandedTranslationY, collapsedTranslationY));
        return true;
    }

    @Override
    public void onDragEnd(float velocity, boolean fling) {
        // Closes on a downward fling or once more than half the sheet is below its open position.
        // For example, with a height of 500 and a translation of 300, 300 > 250, so it closes over
        // (500 - 300)/500 = 0.4 of the range.
        if ((fling && velocity > 0) || (getTranslationY() > slideRange / 2)) {
            scrollInterpolator.setVelocityAtZero(velocity);
            animator.setDuration(pullDetector
                    .calculateDuration(velocity,
                            (collapsedTranslationY - getTranslationY()) / slideRange));
            close(true);
        } else {
            // Cleared only so expand's guard lets the settle animation run, unless the animator
            // still runs (the opening slide, which expand skips): then the sheet stays open.
            this.isOpen = animator.isRunning();
            // The settle duration scales with the distance back to 0; a translation of 100 with a
            // height of 500 gives a fraction of 0.2.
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
        // Recomputes the travel on every measure, so a change in content height moves the
        // collapsed offset.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        expandedTranslationY = 0;
        collapsedTranslationY = getMeasuredHeight();
        slideRange = collapsedTranslationY - expandedTranslationY;
    }

    @Override
    public void setInsets(Rect insets) {
        // Padding grows or shrinks by the change since the last call, so repeated equal insets add
        // nothing. The top inset is not applied.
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

        // gradientView is still null if this runs before the constructor assigns it.
        if (gradientView != null) {
            // Progress is 1 when open and 0 when collapsed; with a height of 500, a translation of
            // 125 gives 0.75. The second argument is true only at 0 or below.
            float progress =
                    (collapsedTranslationY - translationY) / slideRange;
            gradientView.setProgress(progress, progress <= 0);
        }
    }
}
