/*
 * Shows a sliding bottom sheet of developer details for one launcher item: its package and class
 * name, the pid and uid of a running service from that package, and its storage sizes, with
 * actions to clear the app's data or kill its process. It also acts as the listener for icon-pack
 * and icon choices, applying a custom icon or launching a picker. bindItem fills the views, starts
 * two background lookups, adds a gradient scrim and the sheet to the drag layer, then slides the
 * sheet up by animating translationY. Drags reported by the VerticalPullDetector move the sheet,
 * and on release it either closes or snaps back open. Every translation change also drives the
 * scrim's progress, while isOpen, the shared animator and the translation bounds from onMeasure
 * tie the open, close and drag paths together.
 */
package com.android.launcher3.icon.editiconview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.VerticalPullDetector;
import com.android.launcher3.graphics.GradientView;
import com.android.launcher3.icon.light.IconPickerActivity;
import com.universallauncher.universallauncher.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractSheet;
import unnamed.AnimatorUtils;
import unnamed.AppPreferences;
import unnamed.BackgroundTasks;
import unnamed.IconCache;
import unnamed.IconPackInfo;
import unnamed.IconPackPicker;
import unnamed.AppRegistry;
import unnamed.IconPicker;
import unnamed.InsetsConsumer;
import unnamed.ItemInfo;
import unnamed.PackageStatsObserver;
import unnamed.ResourceUtils;
import unnamed.SheetInterpolator;
import unnamed.ToastUtils;
import unnamed.TouchController;
import unnamed.UiUtils;
import unnamed.ValuesBuilder;

/**
 * The sheet receives touches as a TouchController, passes them to its own VerticalPullDetector,
 * and gets drag callbacks back through VerticalPullDetector.Listener.
 */
public class DevBottomSheet extends AbstractSheet implements View.OnClickListener,
        VerticalPullDetector.Listener, TouchController, IconPackPicker.Listener,
        IconPicker.Listener, InsetsConsumer {

    /**
     * Only the two top corners use this radius; the bottom corners get zero in the radii array
     * below.
     */
    private float cornerRadius = 25;
    private ObjectAnimator animator;
    private VerticalPullDetector pullDetector;
    private Interpolator interpolator;
    private VerticalPullDetector.ScrollInterpolator scrollInterpolator;
    /**
     * Translation bounds are set in onMeasure: the minimum is 0 (fully open) and the maximum is
     * the measured height (pushed fully below its resting place).
     */
    private int minTranslationY;
    private int maxTranslationY;
    /**
     * Divisor used to turn a translation into a 0..1 fraction for the scrim progress and for
     * drag-release durations.
     */
    private float translationRange;
    /**
     * Holds the last insets applied, so setInsets can adjust padding by the change rather than
     * adding the full inset again.
     */
    private Rect insets;
    private GradientView gradientView;
    Launcher launcher;
    private ItemInfo itemInfo;
    /**
     * Captured in bindItem before showSheet forces a light navigation bar, so close can restore
     * the earlier state.
     */
    private boolean wasLightNavBar;

    public DevBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DevBottomSheet(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        // The context is wrapped in a theme before reaching the superclass, so inflated children
        // and attributes resolve against that theme.
        super(new ContextThemeWrapper(context, R.style.WidgetContainerTheme), attrs, defStyleAttr);
        // ViewGroups skip their own drawing by default; clearing the flag lets this view draw
        // itself.
        setWillNotDraw(false);
        launcher = Launcher.getLauncher(context);

        // The animator is created with no property values; showSheet and close each set a target
        // from translateTo before starting it.
        animator = AnimatorUtils.createAnimator(this, new PropertyValuesHolder[0]);
        interpolator = new SheetInterpolator();
        scrollInterpolator = new VerticalPullDetector.ScrollInterpolator();
        insets = new Rect();

        pullDetector = new VerticalPullDetector(context);
        pullDetector.setListener(this);

        // Inflated with the drag layer supplying layout params but not attached; bindItem adds it
        // and close removes it.
        gradientView = (GradientView) launcher.getLayoutInflater().inflate(R.layout.gradient_bg,
                launcher.getDragLayer(), false);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(ResourceUtils.getColor(getContext(), android.R.color.white));
        // GradientDrawable takes eight values, an x/y pair per corner in the order top-left,
        // top-right, bottom-right, bottom-left, so the first four round the top edge.
        drawable.setCornerRadii(new float[] {
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                0, 0, 0, 0});
        setBackground(drawable);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Casts whatever AbstractSheet.getSheet returns for this launcher and key; a sheet of another
     * class would throw ClassCastException.
     */
    public static DevBottomSheet getInstance(Launcher launcher) {
        return (DevBottomSheet) AbstractSheet.getSheet(launcher, 4);
    }

    private void hideSheet() {
        close(true);
    }

    /**
     * On the UI thread runOnUiThread runs the close at once, so the sheet starts closing before
     * the process is killed with the service's pid and the item's package name.
     */
    private void killService(ActivityManager activityManager, ActivityManager.RunningServiceInfo service, ItemInfo itemInfo, View view) {
        launcher.runOnUiThread(this::hideSheet);
        UiUtils.killProcess(activityManager, service.pid, itemInfo.getComponent().getPackageName());
    }

    /**
     * Both values are inserted into formatted string resources, so the labels come from resources
     * and only the numbers vary.
     */
    private void setPidAndUid(TextView pidText, ActivityManager.RunningServiceInfo service, TextView uidText) {
        pidText.setText(launcher.getString(R.string.dev_pid, String.valueOf(service.pid)));
        uidText.setText(launcher.getString(R.string.dev_uid, String.valueOf(service.uid)));
    }

    /**
     * Runs on the background executor from bindItem. The size query is looked up and invoked by
     * reflection, and any failure, such as the method not being found or the call throwing, is
     * caught and posts the error string to dataText on the UI thread.
     */
    private void loadPackageSize(ItemInfo itemInfo, TextView dataText) {
        try {
            PackageManager pm = launcher.getPackageManager();
            // getPackageSizeInfo is not public API, so it is looked up reflectively
            Method getPackageSizeInfo = pm.getClass().getMethod(
                    "getPackageSizeInfo", String.class, android.content.pm.IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(pm, itemInfo.getComponent().getPackageName(),
                    new PackageStatsObserver.Stub() {
                        private void setDataText(TextView dataText, long totalSize, long appSize, long dataSize, long cacheSize) {
                            dataText.setText(launcher.getString(R.string.dev_data,
                                    String.valueOf(totalSize), String.valueOf(appSize),
                                    String.valueOf(dataSize), String.valueOf(cacheSize)));
                        }

                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                            // External and internal sizes are summed per category, and the total
                            // counts data and code but not cache. For example, data 10 + external
                            // data 2 = 12 and code 30 + external code 0 = 30 give a total of 42,
                            // whatever the cache holds.
                            long cacheSize = pStats.cacheSize + pStats.externalCacheSize;
                            long datasize = pStats.dataSize + pStats.externalDataSize;
                            long appSize = pStats.codeSize + pStats.externalCodeSize;
                            long totalSize = datasize + appSize;
                            Log.d("DevView", "Total Size:"+ totalSize);
                            Log.d("DevView", "App Size:"+ appSize);
                            Log.d("DevView", "Data Size:"+ datasize);
                            Log.d("DevView", "Cache Size:"+ cacheSize);
                            // The view is only updated through the UI thread, since the stats
                            // callback is not tied to it.
                            launcher.runOnUiThread(() -> setDataText(dataText, totalSize, appSize, datasize, cacheSize));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            launcher.runOnUiThread(() -> dataText.setText(R.string.error));
        }
    }

    /**
     * The sheet starts closing before the package's data is cleared.
     */
    private void clearData(ItemInfo itemInfo, View view) {
        close(true);
        UiUtils.clearAppData(itemInfo.getComponent().getPackageName());
    }

    /**
     * Runs on the background executor. Each service's process name is looked up as a package name;
     * names that resolve to no package throw NameNotFoundException and are only logged. Every
     * service whose package matches the item's (ignoring case) overwrites the pid/uid text and the
     * kill listener, so the last match wins, and with no match neither is set here.
     */
    private void bindRunningServices(List<ActivityManager.RunningServiceInfo> services, PackageManager packageManager, ItemInfo itemInfo, TextView pidText, TextView uidText, TextView killText, ActivityManager activityManager) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(runningServiceInfo.process, 0);
                if (applicationInfo.packageName.equalsIgnoreCase(itemInfo.getComponent().getPackageName())) {
                    launcher.runOnUiThread(() -> setPidAndUid(pidText, runningServiceInfo, uidText));
                    killText.setOnClickListener(view -> killService(activityManager, runningServiceInfo, itemInfo, view));
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("DevView", "Name not found!");
            }
        }
    }


    /**
     * Does nothing if the sheet is already open or an animation is running; onDragEnd clears
     * isOpen first so a snap-back can pass this check. It is marked open and the navigation bar
     * made light before the slide starts.
     */
    private void showSheet(boolean animate) {
        if (!isOpen && !animator.isRunning()) {
            isOpen = true;
            setLightNavBar(true);
            if (animate) {
                animator.setValues(new ValuesBuilder().translateTo(minTranslationY).build());
                animator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pullDetector.finishedScrolling();
                    }
                });

                animator.setInterpolator(interpolator);
                animator.start();
            } else {
                setTranslationY(minTranslationY);
            }
        }
    }

    /**
     * All three arguments are passed straight to the launcher; only the first changes between
     * opening and restoring.
     */
    private void setLightNavBar(boolean isLight) {
        launcher.setLightSystemBars(isLight, false, true);

    }

    /**
     * pos indexes sources. If the chosen entry equals the gallery label, the item is parked in
     * Launcher.pendingIconItem and the gallery opens. Otherwise the icon pack whose label matches
     * supplies the package (the last match if several do, null if none), and the picker activity
     * receives it with the item's package and class. The sheet closes either way.
     */
    @Override
    public void onIconPackChosen(int pos, ItemInfo itemInfo, ArrayList<String> sources) {
        String pkg = null;
        if (sources.get(pos).equals(launcher.getString(R.string.gallery))) {
            Launcher.pendingIconItem = itemInfo;
            UiUtils.openGallery(launcher);
        } else {
            for (IconPackInfo iconPackInfo : AppRegistry.iconPacks){
                if (iconPackInfo.label.equals(sources.get(pos))){
                    pkg = iconPackInfo.getComponent().getPackageName();
                }
            }
            Intent intent = new Intent(launcher, IconPickerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("icon_picker_icon_pack_name", pkg);
            intent.putExtra("icon_picker_package_name", itemInfo.getComponent().getPackageName());
            intent.putExtra("icon_picker_class_name", itemInfo.getComponent().getClassName());
            launcher.startActivity(intent);
        }
        close(true);
    }

    /**
     * A drawable with a non-positive intrinsic size, such as one reporting -1 because it has no
     * natural size, gets the error toast instead. A failed cache reload is only printed, so close
     * still runs after the icon is saved.
     */
    @Override
    public void onIconChosen(Drawable drawable, ItemInfo extras) {
        if (drawable != null && extras != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0){
            UiUtils.setCustomIcon(launcher, extras.getComponent().getPackageName(), extras.getComponent().getClassName(), UiUtils.drawableToBitmap(drawable));
            try {
                IconCache iconCache = IconCache.getInstance();
                if (iconCache != null)
                    iconCache.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.makeToast(launcher, launcher.getString(R.string.error), Toast.LENGTH_SHORT, true).show();
        }
        close(true);
    }

    /**
     * Order matters: views are bound and background work queued first; the scrim and the sheet are
     * then added to the drag layer. The sheet is measured so onMeasure sets maxTranslationY, moved
     * to that hidden position, marked closed, and then animated open by showSheet.
     */
    public void bindItem(final ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
        TextView packageNameTextView = findViewById(R.id.dev_package_name);
        TextView classNameTextView = findViewById(R.id.dev_class_name);
        TextView pidTextView = findViewById(R.id.dev_pid);
        TextView uidTextView = findViewById(R.id.dev_uid);
        TextView dataTextView = findViewById(R.id.dev_data);
        TextView resetTextView = findViewById(R.id.dev_reset);
        TextView killTextView = findViewById(R.id.dev_kill);

        resetTextView.setOnClickListener(view -> clearData(itemInfo, view));
        packageNameTextView.setText(launcher.getString(R.string.dev_package_name, itemInfo.getComponent().getPackageName()));
        classNameTextView.setText(launcher.getString(R.string.dev_class_name, itemInfo.getComponent().getClassName()));

        PackageManager packageManager = launcher.getPackageManager();

        ActivityManager manager = (ActivityManager)launcher.getSystemService(Context.ACTIVITY_SERVICE);
        // The running-service list is fetched on the calling thread; only the per-service matching
        // runs on the executor.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);

        BackgroundTasks.executor.execute(() -> bindRunningServices(runningServices, packageManager, itemInfo, pidTextView, uidTextView, killTextView, manager));
        // Zeros are shown until the background size query posts real values, or an error when
        // the query cannot be made.
        dataTextView.setText(launcher.getString(R.string.dev_data, String.valueOf(0), String.valueOf(0), String.valueOf(0), String.valueOf(0)));
        BackgroundTasks.executor.execute(() -> loadPackageSize(itemInfo, dataTextView));

        // The stored font name is compared with resource strings ignoring case; a name matching
        // none leaves typeface null and the title keeps its current font.
        if (AppPreferences.getFontFamily(getContext()) != null) {
            String fontFamily = AppPreferences.getFontFamily(getContext());
            Typeface typeface;
            if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_default)))
                typeface = Typeface.DEFAULT;
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_sans_serif)))
                typeface = Typeface.SANS_SERIF;
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_serif)))
                typeface = Typeface.SERIF;
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_default_bold)))
                typeface = Typeface.DEFAULT_BOLD;
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_monospace)))
                typeface = Typeface.MONOSPACE;
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_condensed)))
                typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_condensed_bold)))
                typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_condensed_italic)))
                typeface = Typeface.create("sans-serif-condensed", Typeface.ITALIC);
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_sans_serif_italic)))
                typeface = Typeface.create("sans-serif-thin", Typeface.ITALIC);
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_cursive)))
                typeface = Typeface.create("cursive", Typeface.NORMAL);
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_cursive_bold)))
                typeface = Typeface.create("cursive", Typeface.BOLD);
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.font_sans_serif_smallcaps)))
                typeface = Typeface.create("sans-serif-smallcaps", Typeface.NORMAL);
            else if (fontFamily.equalsIgnoreCase(getContext().getString(R.string.product_sans)))
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/google.ttf");
            else
                typeface = null;
            // The title view is found through an id from the support library's R class, not the
            // app's own resources.
            if (typeface != null)
                ((TextView)this.findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(typeface);
        }

        launcher.getDragLayer().addView(gradientView);
        gradientView.setVisibility(VISIBLE);
        // Read before showSheet forces a light navigation bar, so it records the state the sheet
        // must put back.
        wasLightNavBar = (launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;
        launcher.getDragLayer().addView(this);
        this.measure(0, 0);
        this.setTranslationY(maxTranslationY);
        this.isOpen = false;
        this.showSheet(true);
    }

    /**
     * Does nothing unless the sheet is open and no animation is running. Animated closing removes
     * the sheet and restores the navigation bar only when the slide ends; the immediate path
     * restores at once. The scrim is removed right away in both paths, without waiting for the
     * animation.
     */
    @Override
    public void close(boolean animate) {
        if (isOpen && !animator.isRunning()) {
            if (animate) {
                animator.setValues(new ValuesBuilder().translateTo(maxTranslationY).build());
                animator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isOpen = false;
                        pullDetector.finishedScrolling();
                        ((ViewGroup)(getParent())).removeView(DevBottomSheet.this);
                        setLightNavBar(wasLightNavBar);
                    }
                });

                // When the detector is idle a normal close uses the sheet interpolator; after a
                // drag the scroll interpolator, seeded with the release velocity in onDragEnd,
                // continues the motion.
                animator.setInterpolator(pullDetector.isIdleState()
                        ? interpolator : scrollInterpolator);
                animator.start();
            } else {
                setTranslationY(maxTranslationY);
                setLightNavBar(wasLightNavBar);
                isOpen = false;
            }
            launcher.getDragLayer().removeView(gradientView);
        }
    }

    @Override
    public boolean canSwipe(int direction) {
        // Only the single bit 4 of direction is tested; any other bits are ignored.
        return (direction & 4) != 0;
    }

    /**
     * While idle the detector only accepts a downward scroll as a new drag; once dragging or
     * settling no condition is set. The return value reports whether a drag is in progress, so
     * touches are claimed only then.
     */
    public boolean handleTouch(MotionEvent ev) {
        pullDetector.setDetectableScrollConditions(pullDetector.isIdleState()
                ? VerticalPullDetector.DIRECTION_DOWN : 0, false);
        pullDetector.onTouchEvent(ev);
        return pullDetector.isDraggingOrSettling();
    }

    @Override
    public boolean onControllerTouchEvent(MotionEvent ev) {
        return pullDetector.onTouchEvent(ev);
    }

    /**
     * The displacement is clamped into [min, max]. With a 600 px tall sheet, -50 becomes 0 (fully
     * open) and 700 becomes 600 (fully hidden).
     */
    @Override
    public boolean onDrag(float displacement, float velocity) {
        setTranslationY(UiUtils.boundToRange(displacement, minTranslationY, maxTranslationY));
        return true;
    }

    @Override
    public void onDragStart(boolean start) {

    }

    /**
     * A downward fling or a release past half the height closes; anything else snaps back open.
     * With height 600 and a release at 350 without a fling, 350 > 300 closes and the duration uses
     * (600 - 350) / 600 ≈ 0.42; a release at 200 reopens using 200 / 600 ≈ 0.33.
     */
    @Override
    public void onDragEnd(float velocity, boolean fling) {
        if ((fling && velocity > 0) || getTranslationY() > translationRange/2) {
            scrollInterpolator.setVelocityAtZero(velocity);
            animator.setDuration(pullDetector.calculateDuration(velocity,
                    (maxTranslationY - getTranslationY()) / translationRange));
            animateClose(true);
        } else {
            // Cleared so showSheet's guard lets the snap-back animation run.
            isOpen = false;
            animator.setDuration(pullDetector.calculateDuration(velocity,
                    (getTranslationY() - minTranslationY) / translationRange));
            showSheet(true);
        }
    }

    /**
     * The bounds are recomputed on every measure, so a change in content height moves the hidden
     * position too.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        minTranslationY = 0;
        maxTranslationY = getMeasuredHeight();
        translationRange = maxTranslationY - minTranslationY;

    }

    /**
     * Only the change since the last call is applied, and top insets are ignored. A bottom inset
     * going 0 → 48 adds 48 to the bottom padding, and a later 48 → 24 removes 24.
     */
    @Override
    public void setInsets(Rect insets) {
        int leftInset = insets.left - this.insets.left;
        int rightInset = insets.right - this.insets.right;
        int bottomInset = insets.bottom - this.insets.bottom;
        this.insets.set(insets);
        setPadding(getPaddingLeft() + leftInset, getPaddingTop(),
                getPaddingRight() + rightInset, getPaddingBottom() + bottomInset);
    }


    /**
     * Every translation change, whether animated, dragged or set directly, also updates the scrim.
     * progress is 1 at translation 0 and 0 at maxTranslationY; with height 600, a translation of
     * 150 gives 0.75. The second argument is true only once the sheet is at or below the hidden
     * position, and the null check skips the scrim until gradientView exists.
     */
    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if (gradientView != null) {
            float progress = (maxTranslationY - translationY) / translationRange;
            gradientView.setProgress(progress, progress <= 0);
        }
    }
}
