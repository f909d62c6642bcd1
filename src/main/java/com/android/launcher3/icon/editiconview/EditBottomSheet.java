/*
 * A bottom sheet for editing one launcher app entry: its shown title, its icon, a per-package
 * notification toggle and a hidden flag, plus links to an icon sheet and a developer sheet.
 * populate binds an AppItem, wires the controls, attaches the gradient scrim and the sheet to the
 * drag layer, measures, and slides the sheet up through showSheet. Vertical drags reported by
 * VerticalPullDetector move translationY between minTranslationY (fully open) and maxTranslationY
 * (fully hidden), and onDragEnd either dismisses or reopens. close slides the sheet down and
 * restores the navigation bar style saved in populate, and several actions persist a change and
 * then relaunch the launcher activity after a short timer.
 */
package com.android.launcher3.icon.editiconview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.VerticalPullDetector;
import com.android.launcher3.graphics.GradientView;
import com.universallauncher.universallauncher.R;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.AbstractBottomSheet;
import unnamed.AnimatorUtils;
import unnamed.AppItem;
import unnamed.AppPreferences;
import unnamed.IconCache;
import unnamed.IconPackInfo;
import unnamed.AppRegistry;
import unnamed.IconRequest;
import unnamed.InsetsConsumer;
import unnamed.ValuesBuilder;
import unnamed.ResourceUtils;
import unnamed.SheetInterpolator;
import unnamed.TouchController;
import unnamed.UiUtils;

/**
 * Open and closed state is shared through isOpen and the single animator: showSheet and close both
 * return early while the animator runs, so only one slide is ever in flight.
 */
public class EditBottomSheet extends AbstractBottomSheet implements View.OnClickListener, VerticalPullDetector.Listener, TouchController, InsetsConsumer {
    /**
     * Created with no values; each open or close sets its own target, interpolator and end
     * listener before starting.
     */
    private ObjectAnimator animator;
    private Launcher launcher;
    /**
     * Set in onMeasure: 0 is fully open, and the measured height is fully hidden just below the
     * sheet's laid-out position.
     */
    private int minTranslationY;
    private int maxTranslationY;
    /**
     * Height of the sheet in pixels, used to turn a translation into a fraction, for example 200
     * of 800 is 0.25.
     */
    private float dragRange;
    private Interpolator openInterpolator;
    private VerticalPullDetector.ScrollInterpolator closeInterpolator;
    private Rect insets;
    private VerticalPullDetector pullDetector;
    /**
     * Radius in pixels applied only to the two top corners of the white background.
     */
    private float cornerRadius = 25;
    private GradientView gradientView;
    /**
     * Light-navigation-bar state read in populate before showSheet forces light bars, so close can
     * put the old state back.
     */
    private boolean wasLightNavBar;
    private AppItem currentItem;

    public EditBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditBottomSheet(Context context, AttributeSet attrs, int defStyle) {
        // The theme wrapper makes the style's attributes apply to this sheet and the views
        // inflated into it.
        super(new ContextThemeWrapper(context, R.style.WidgetContainerTheme), attrs, defStyle);
        setWillNotDraw(false);
        launcher = Launcher.getLauncher(context);
        animator = AnimatorUtils.createAnimator(this, new PropertyValuesHolder[0]);
        openInterpolator = new SheetInterpolator();
        closeInterpolator = new VerticalPullDetector.ScrollInterpolator();
        insets = new Rect();

        pullDetector = new VerticalPullDetector(context);
        pullDetector.setListener(this);
        // Inflated with the drag layer only for layout params (attach is false); populate adds it
        // and close removes it.
        gradientView = (GradientView) launcher.getLayoutInflater().inflate(R.layout.gradient_bg, launcher.getDragLayer(), false);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ResourceUtils.getColor(getContext(), android.R.color.white));
        // Eight values as (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top edge is rounded.
        gd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        this.setBackground(gd);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean canSwipe(int direction) {
        // Tests one bit of the direction mask: 4 or 5 give true, 1, 2 or 3 give false.
        return (direction & 4) != 0;
    }

    public boolean handleTouchEvent(MotionEvent ev) {
        // Only a downward scroll may start a drag while the detector is idle; otherwise the mask
        // passed is 0.
        int directions = pullDetector.isIdleState() ? VerticalPullDetector.DIRECTION_DOWN : 0;
        pullDetector.setDetectableScrollConditions(directions, false);
        pullDetector.onTouchEvent(ev);
        // True while a drag or settle is under way, so the caller takes over the touch stream only
        // then.
        return (pullDetector.isDraggingOrSettling());
    }

    @Override
    public boolean onControllerTouchEvent(MotionEvent ev) {
        return pullDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDrag(float displacement, float velocity) {
        // Clamps into the open-to-hidden range; with height 800, a displacement of -50 gives 0,
        // 900 gives 800, and 300 stays 300.
        setTranslationY(UiUtils.boundToRange(displacement, minTranslationY, maxTranslationY));
        return true;
    }

    @Override
    public void onDragStart(boolean start) {

    }

    @Override
    public void onDragEnd(float velocity, boolean fling) {
        // Dismisses on a downward fling (positive velocity) or once past half the range; with
        // height 800, translation 450 closes and 300 with no fling reopens.
        if ((fling && velocity > 0) || getTranslationY() > (dragRange / 2)) {
            closeInterpolator.setVelocityAtZero(velocity);
            animator.setDuration(pullDetector.calculateDuration(velocity,
                    ((maxTranslationY - getTranslationY()) / dragRange)));
            dismiss(true);
        } else {
            // showSheet does nothing while isOpen is true, so it is cleared here to let the sheet
            // spring back to 0.
            isOpen = false;
            animator.setDuration(pullDetector.calculateDuration(velocity,
                    ((getTranslationY() - minTranslationY) / dragRange)));
            showSheet(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure, so a change in content height moves the hidden position and
        // the drag range with it.
        minTranslationY = 0;
        maxTranslationY = getMeasuredHeight();
        dragRange = maxTranslationY - minTranslationY;
    }

    public static EditBottomSheet getInstance(Launcher launcher) {
        // A null result from findByType stays null through the cast, so callers must check it.
        return (EditBottomSheet) findByType(launcher, 4);
    }

    /**
     * Thumb and track are tinted with the primary color when b is true and gray otherwise, using
     * multiply blending.
     */
    private void tintSwitch(Switch e, CompoundButton compoundButton, boolean b) {
        e.getThumbDrawable().setColorFilter(b ? ResourceUtils.getColor(this.launcher, R.color.colorPrimary) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
        e.getTrackDrawable().setColorFilter(b ? ResourceUtils.getColor(this.launcher, R.color.colorPrimary) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Without notification access the switch stays primary-colored whatever b is, matching
     * setNotificationEnabled, which forces it back on.
     */
    private void tintSwitchByWorkspace(Switch e, CompoundButton compoundButton, boolean b) {
        if(AppPreferences.isNotificationAccessGranted(this.launcher)) {
            e.getThumbDrawable().setColorFilter(b ? ResourceUtils.getColor(this.launcher, R.color.colorPrimary) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            e.getTrackDrawable().setColorFilter(b ? ResourceUtils.getColor(this.launcher, R.color.colorPrimary) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            e.getThumbDrawable().setColorFilter(ResourceUtils.getColor(this.launcher, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            e.getTrackDrawable().setColorFilter(ResourceUtils.getColor(this.launcher, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Runs after the click has toggled the switch, so isChecked is the new state; it is stored
     * under the package name and the whole map is saved.
     */
    private void setNotificationEnabled(Switch e, ConcurrentHashMap concurrentHashMap, AppItem appItem, View v) {
        if(AppPreferences.isNotificationAccessGranted(this.launcher)) {
            if(e.isChecked()) {
                concurrentHashMap.remove(appItem.getComponent().getPackageName());
                concurrentHashMap.put(appItem.getComponent().getPackageName(), true);
            } else {
                concurrentHashMap.remove(appItem.getComponent().getPackageName());
                concurrentHashMap.put(appItem.getComponent().getPackageName(), false);
            }
            UiUtils.saveBooleanMap(this.launcher, "notificationAppKey", concurrentHashMap);
        } else {
            // Without access the map is left alone, the switch is set back to on, and the access
            // dialog is shown.
            e.setChecked(true);
            UiUtils.showNotificationAccessDialog(this.launcher);
        }
    }

    private void setHiddenApp(Switch e, AppItem appItem, View v) {
        // Hidden apps are keyed by the flattened component string, so each activity of a package
        // is hidden separately.
        if(e.isChecked()) {
            AppPreferences.addHiddenApp(this.launcher, appItem.getComponent().flattenToString());
        } else {
            AppPreferences.removeHiddenApp(this.launcher, appItem.getComponent().flattenToString());
        }
    }

    /**
     * Closes first, then clears the custom title and custom icon by passing null and refreshes the
     * icon cache so the default icon is drawn.
     */
    private void resetIcon(AppItem appItem, boolean restartLauncherOnClose, View v) {
        close(true);
        AppPreferences.setCustomTitle(this.launcher, appItem.getComponent().flattenToString(), null);
        UiUtils.setCustomIcon(this.launcher, appItem.getComponent().getPackageName(), appItem.getComponent().getClassName(), null);
        IconCache.getInstance().refresh();
        if(restartLauncherOnClose) {
            restartLauncher();
        }
    }

    private void closeAndRestart(boolean restartLauncherOnClose, View v) {
        close(true);
        if(restartLauncherOnClose) {
            restartLauncher();
        }
    }

    private void showIconBottomSheet(AppItem appItem, boolean restartLauncherOnClose, View v) {
        // This sheet closes before the icon sheet is inflated, unattached, and given the item and
        // the restart flag.
        close(true);
        IconBottomSheet iconBottomSheet =  (IconBottomSheet) this.launcher.getLayoutInflater().inflate(R.layout.icon_bottom_sheet, this.launcher.getDragLayer(), false);
        iconBottomSheet.bindItem(appItem, restartLauncherOnClose);
    }

    private void saveAppTitle(AppItem appItem, EditText appTitle, View v) {
        close(true);
        // Saves the edited text and then always relaunches, whatever restartLauncherOnClose says.
        AppPreferences.setCustomTitle(this.launcher, appItem.getComponent().flattenToString(), appTitle.getText().toString());
        restartLauncher();
    }

    private void showDevBottomSheet(AppItem appItem, View v) {
        close(true);
        DevBottomSheet devBottomSheet =  (DevBottomSheet) this.launcher.getLayoutInflater().inflate(R.layout.dev_bottom_sheet, this.launcher.getDragLayer(),  false);
        devBottomSheet.bindItem(appItem);
    }

    // Relaunches the launcher activity shortly after the sheet starts closing.
    private void restartLauncher() {
        // Waits 250 ms in total and ignores the 100 ms ticks, which gives the close slide time to
        // run before the activity is torn down.
        new CountDownTimer(250, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent intent = launcher.getIntent();
                // The launcher's own intent is reused, so the new instance starts the same way,
                // without a transition animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                launcher.finish();
                launcher.startActivity(intent);
            }
        }.start();
    }

    private void showSheet(boolean animate) {
        // isOpen is set before the slide starts, so a second call during the animation is ignored.
        if (!isOpen && !animator.isRunning()) {
            isOpen = true;
            setLightNavBar(true);
            if (animate) {
                animator.setValues(new ValuesBuilder()
                        .translateTo(minTranslationY).build());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Tells the detector the settle is over so it returns to idle and
                        // handleTouchEvent allows new downward drags.
                        pullDetector.finishedScrolling();
                    }
                });
                animator.setInterpolator(openInterpolator);
                animator.start();
            } else {
                setTranslationY(minTranslationY);
            }
        }
    }

    @Override
    public void setInsets(Rect insets) {
        // Only the change from the previous insets is added to the padding, so repeated calls do
        // not stack; bottom 0 then 48 adds 48, then 24 removes 24. The top inset is ignored.
        int leftInset = insets.left - this.insets.left;
        int rightInset = insets.right - this.insets.right;
        int bottomInset = insets.bottom - this.insets.bottom;
        this.insets.set(insets);
        setPadding(getPaddingLeft() + leftInset, getPaddingTop(),
                getPaddingRight() + rightInset, getPaddingBottom() + bottomInset);
    }

    private void setLightNavBar(boolean add) {
        launcher.setLightSystemBars(add, false, true);
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        // Skips the scrim while gradientView is still null.
        if (gradientView != null) {
            float gradientRatio = (maxTranslationY - translationY) / dragRange;
            // The second argument is true only when the sheet is fully hidden or beyond, where the
            // ratio is 0 or less.
            gradientView.setProgress(gradientRatio, gradientRatio <= 0);
        }
    }

    @Override
    public void close(boolean animate) {
        // Runs only when open and not animating, so repeated close calls during a slide have no
        // effect.
        if (isOpen && !animator.isRunning()) {
            if (animate) {
                animator.setValues(new ValuesBuilder()
                        .translateTo(maxTranslationY).build());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // On animation end the sheet leaves its parent and the saved navigation
                        // bar style is restored.
                        isOpen = false;
                        pullDetector.finishedScrolling();
                        ((ViewGroup) getParent()).removeView(EditBottomSheet.this);
                        setLightNavBar(wasLightNavBar);
                    }
                });
                // An idle detector means the close did not come from a drag, so the open curve is
                // used; otherwise the velocity curve set in onDragEnd continues the fling.
                animator.setInterpolator(pullDetector.isIdleState()
                        ? openInterpolator : closeInterpolator);
                animator.start();
            } else {
                setTranslationY(maxTranslationY);
                setLightNavBar(wasLightNavBar);
                isOpen = false;
            }
            // The scrim is removed at once in both branches, without waiting for the slide to end.
            launcher.getDragLayer().removeView(gradientView);
        }
    }

    /**
     * Binds the item, then attaches and opens the sheet; the attach, measure and slide steps at
     * the end depend on the controls being set up first.
     */
    public void populate(final AppItem appItem, boolean restartLauncherOnClose) {
        currentItem = appItem;
        ImageView appIcon = findViewById(R.id.app_image);
        final EditText appTitle = findViewById(R.id.app_title);
        final Switch appNotification = findViewById(R.id.app_notification);
        final Switch appHide = findViewById(R.id.app_hide);
        TextView appOk = findViewById(R.id.app_button_ok);
        TextView appCancel = findViewById(R.id.app_button_cancel);
        TextView appDefault = findViewById(R.id.app_button_default);
        ConstraintLayout devMode = findViewById(R.id.dev_mode);

        if(AppPreferences.isDevModeEnabled(this.launcher)) {
            devMode.setVisibility(VISIBLE);
            devMode.setOnClickListener((v) -> {
                showDevBottomSheet(appItem, v);
            });
        } else {
            devMode.setVisibility(GONE);
        }

        // Icon refresh failures are logged and swallowed so the sheet still opens.
        IconCache iconCache = new IconCache(null, null);
        if(appItem != null && appItem.getComponent() != null) {
            try {
                this.launcher.refreshIcons(UiUtils.loadIconSet(iconCache));
            } catch (Exception e) {
                Log.e("EditView", "Impossible to refresh Icon!");
            }
            // A saved custom bitmap wins; otherwise the item's own icon is loaded for the current
            // device profile.
            appIcon.setImageDrawable(
                UiUtils.loadIconBitmap(this.launcher, appItem.getComponent().getPackageName(), appItem.getComponent().getClassName()) != null
                ? new BitmapDrawable(this.getResources(), UiUtils.loadIconBitmap(this.launcher, appItem.getComponent().getPackageName(), appItem.getComponent().getClassName()))
                : new BitmapDrawable(this.getResources(), appItem.loadIcon(new IconRequest(this.launcher, this.launcher.getDeviceProfile().inv))));
            String originalTitle = appItem.title.toString();
            // Falls back to the item's own title when no custom title is saved.
            String savedTitle = AppPreferences.getCustomTitle(this.launcher, appItem.getComponent().flattenToString(), originalTitle);
            appTitle.setText(savedTitle);
            // The stored map is copied, and edits reach storage only through saveBooleanMap.
            ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap(UiUtils.loadBooleanMap(this.launcher, "notificationAppKey"));
            if(concurrentHashMap.isEmpty()) {
                // Nothing stored yet: enable notifications for every listed package.
                for (IconPackInfo iconPackInfo : AppRegistry.iconPacks) {
                    concurrentHashMap.put(iconPackInfo.packageInfo.getPackageName(), true);
                }


                // Stores the seeded map right away, so the seeding runs only while nothing has
                // been saved.
                UiUtils.saveBooleanMap(this.launcher, "notificationAppKey", concurrentHashMap);

            }

            boolean notificationEnabled;
            // The map can still be empty here when the list of packages is empty, and then the
            // default is on.
            if(!concurrentHashMap.isEmpty()) {
                try {
                    // A package with no entry makes get return null, and unboxing it throws; the
                    // catch turns that into enabled.
                    notificationEnabled = (Boolean)concurrentHashMap.get(appItem.getComponent().getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    notificationEnabled = true;
                }
            } else {
                notificationEnabled = true;
            }

            appNotification.setChecked(notificationEnabled);
            appNotification.getThumbDrawable().setColorFilter(notificationEnabled ? ResourceUtils.getColor(this.launcher, R.color.colorPrimary) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            appNotification.getTrackDrawable().setColorFilter(notificationEnabled ? ResourceUtils.getColor(this.launcher, R.color.colorPrimary) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            // A check change only retints the switch, while a click also persists the choice.
            appNotification.setOnCheckedChangeListener((compoundButton, b) -> {
                tintSwitchByWorkspace(appNotification, compoundButton, b);
            });
            appNotification.setOnClickListener((view) -> {
                setNotificationEnabled(appNotification, concurrentHashMap, appItem, view);
            });

            appHide.getThumbDrawable().setColorFilter(notificationEnabled ? ResourceUtils.getColor(this.launcher, R.color.colorPrimary) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            appHide.getTrackDrawable().setColorFilter(notificationEnabled ? ResourceUtils.getColor(this.launcher, R.color.colorPrimary) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            // Any non-null stored state counts as hidden.
            boolean isItemHidden = (AppPreferences.getHiddenState(this.launcher, appItem.getComponent().flattenToString()) != null) ? true : false;
            appHide.setChecked(isItemHidden);
            appHide.getThumbDrawable().setColorFilter(isItemHidden ? ResourceUtils.getColor(this.launcher, R.color.colorPrimary) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            appHide.getTrackDrawable().setColorFilter(isItemHidden ? ResourceUtils.getColor(this.launcher, R.color.colorPrimary) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
            appHide.setOnCheckedChangeListener((compoundButton, b) -> {
                tintSwitch(appHide, compoundButton, b);
            });
            appHide.setOnClickListener((view) -> {
                setHiddenApp(appHide, appItem, view);
            });

            // These listeners are set only when the item and its component are non-null; otherwise
            // the buttons do nothing.
            appDefault.setOnClickListener((view) -> {
                resetIcon(appItem, restartLauncherOnClose, view);
            });
            appOk.setOnClickListener((view) -> {
                saveAppTitle(appItem, appTitle, view);
            });
            appCancel.setOnClickListener((view) -> {
                closeAndRestart(restartLauncherOnClose, view);
            });
            appIcon.setOnClickListener((view) -> {
                showIconBottomSheet(appItem, restartLauncherOnClose, view);
            });
        }

        // The stored font name is compared case-insensitively with each font string resource, and
        // the match is applied to the view with id title; no match leaves its typeface unchanged.
        if (AppPreferences.getFontFamily(this.getContext()) != null) {
            String fontName = AppPreferences.getFontFamily(this.getContext());
            TextView titleLabel;
            Typeface type;
            if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_default))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.DEFAULT;
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_sans_serif))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.SANS_SERIF;
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_serif))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.SERIF;
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_default_bold))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.DEFAULT_BOLD;
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_monospace))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.MONOSPACE;
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_condensed))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_condensed_bold))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.create("sans-serif-condensed", Typeface.BOLD);
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_condensed_italic))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.create("sans-serif-condensed", Typeface.ITALIC);
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_sans_serif_italic))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.create("sans-serif-thin", Typeface.ITALIC);
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_cursive))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.create("cursive", Typeface.NORMAL);
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_cursive_bold))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.create("cursive", Typeface.BOLD);
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.font_sans_serif_smallcaps))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                type = Typeface.create("sans-serif-smallcaps", Typeface.NORMAL);
                titleLabel.setTypeface(type);
            } else if (fontName.equalsIgnoreCase(this.getContext().getString(R.string.product_sans))) {
                titleLabel = this.findViewById(android.support.graphics.drawable.R.id.title);
                // Loaded from a font file in the app's assets.
                type = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/google.ttf");
                titleLabel.setTypeface(type);
            }
        }

        // The scrim is added before the sheet, so the sheet draws above it.
        launcher.getDragLayer().addView(gradientView);
        gradientView.setVisibility(View.VISIBLE);
        // Read before showSheet switches the bars to light, so close can restore what was there
        // before.
        wasLightNavBar = (launcher.getWindow().getDecorView().getSystemUiVisibility()
                & SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;
        launcher.getDragLayer().addView(this);
        // A spec of 0 is UNSPECIFIED with size 0, so the sheet takes its content height and
        // onMeasure sets maxTranslationY before it is used next.
        measure(0, 0);
        // Starts fully hidden so the slide runs from the bottom up to 0.
        setTranslationY(maxTranslationY);
        // Cleared so the guard in showSheet lets the opening slide start.
        isOpen = false;
        showSheet(true);
    }
}
