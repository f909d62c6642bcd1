/*
 * A bottom sheet view that lets the user pick a replacement icon for one app, entered through
 * bindItem. bindItem fills two horizontal lists: the app's icons from matching installed icon
 * packs, loaded on a background executor and then shown on the UI thread, and the available
 * sources (packs plus a gallery entry). The sheet slides in by moving translationY from its
 * measured height to 0. Drags reported by the VerticalPullDetector move it, and on release it
 * either settles open or closes. Every translation change also drives the gradient backdrop's
 * progress. Picking a source opens the gallery or IconPickerActivity, a chosen drawable is saved
 * and the icon cache refreshed, and closing can restart the launcher.
 */
package com.android.launcher3.icon.editiconview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.VerticalPullDetector;
import com.android.launcher3.graphics.GradientView;
import com.android.launcher3.icon.light.IconPickerActivity;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.AnimatorUtils;
import unnamed.AppInfo;
import unnamed.AppPreferences;
import unnamed.BackgroundTasks;
import unnamed.BaseBottomSheet;
import unnamed.IconAdapter;
import unnamed.IconCache;
import unnamed.IconItemAnimator;
import unnamed.IconPack;
import unnamed.IconPackAdapter;
import unnamed.IconPackInfo;
import unnamed.IconPackLoader;
import unnamed.AppRegistry;
import unnamed.InsetsConsumer;
import unnamed.MapInverter;
import unnamed.ResourceUtils;
import unnamed.SheetInterpolator;
import unnamed.TouchController;
import unnamed.ToastUtils;
import unnamed.UiUtils;
import unnamed.ValuesBuilder;

/**
 * bottom sheet that opens when you try to edit your icons
 */
public class IconBottomSheet extends BaseBottomSheet implements View.OnClickListener, VerticalPullDetector.Listener, TouchController, IconAdapter.Listener, IconPackAdapter.Listener, InsetsConsumer {

    /**
     * Owning launcher, used for inflation, the drag layer, system bar changes and starting
     * activities.
     */
    private Launcher launcher;
    /**
     * One animator is shared by opening and closing; both check isRunning, so an open and a close
     * never overlap.
     */
    private ObjectAnimator animator;
    private VerticalPullDetector pullDetector;
    private Interpolator defaultInterpolator;
    private VerticalPullDetector.ScrollInterpolator scrollInterpolator;
    /**
     * Distance between fully open and fully hidden, recomputed with the two bounds in onMeasure
     * and used to turn translations into 0..1 fractions.
     */
    private float slideRange;
    private int minTranslationY;
    private int maxTranslationY;
    /**
     * Insets last applied, kept so setInsets can add only the change to the padding.
     */
    private Rect insets;
    /**
     * Whether the navigation bar was light before the sheet opened; close restores this value.
     */
    private boolean lightNavBarBefore;

    /**
     * Set by bindItem; when true, close schedules restartLauncher.
     */
    private boolean restartOnClose;
    private AppInfo target;

    private GradientView gradientView;

    /**
     * Radius in pixels for the two top corners of the white background.
     */
    private float cornerRadius = 25F;

    public IconBottomSheet(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public IconBottomSheet(Context context, AttributeSet attr, int defStyleAttr) {       //constructor
        // The sheet's views are inflated with WidgetContainerTheme applied over the caller's
        // context.
        super(new ContextThemeWrapper(context, R.style.WidgetContainerTheme), attr, defStyleAttr);
        // Clears the will-not-draw flag that ViewGroups set by default, so the view draws itself.
        setWillNotDraw(false);

        launcher = Launcher.getLauncher(context);

        //setting up the animation
        animator = AnimatorUtils.createAnimator(this, new PropertyValuesHolder[0]);
        // The sheet interpolator is used for opening and for closes started while the detector is
        // idle; the scroll interpolator is used for closes after a drag, with its start velocity
        // set in onDragEnd.
        defaultInterpolator = new SheetInterpolator();
        scrollInterpolator = new VerticalPullDetector.ScrollInterpolator();

        //to adjust the padding for the window insets
        insets = new Rect();

        //to detect the vertical scrolling
        pullDetector = new VerticalPullDetector(context);
        // Drag events come back through onDragStart, onDrag and onDragEnd.
        pullDetector.setListener(this);

        //creates the gradient background shown behind the sheet
        gradientView = (GradientView) launcher.getLayoutInflater().inflate(R.layout.gradient_bg, launcher.getDragLayer(), false);

        //sets the background to white
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(ResourceUtils.getColor(getContext(), android.R.color.white));
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top edge is rounded.
        gradientDrawable.setCornerRadii(new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0F, 0F, 0F, 0F});
        setBackground(gradientDrawable);
    }

    /**
     * Runs on the background executor. For each package name it loads the pack and appends that
     * pack's icon for the target component. Packs that fail to load or have no icon for it are
     * skipped. displayIcons is the same list the IconAdapter was built with, so appending here
     * fills the adapter's data before updateAdapter tells it to redraw.
     */
    private void loadIcons(ArrayList<String> list, AppInfo target, ArrayList<Drawable> displayIcons, IconAdapter iconAdapter, ProgressBar progressBar, RecyclerView recyclerView) {
        /**
         * load Icon Drawables here
         */
        for (String packageName : list) {
            IconPack iconPack = IconPackLoader.load(launcher, packageName);
            if (iconPack != null) {
                if(iconPack.getIcon(target.getComponentName()) != null){
                    displayIcons.add(iconPack.getIcon(target.getComponentName()));
                }
            }
        }
        // Adapter notification and visibility changes must happen on the UI thread.
        launcher.runOnUiThread(() -> updateAdapter(iconAdapter, progressBar, recyclerView));
    }
    
    /**
     * Swaps the progress spinner for the now-filled icon list.
     */
    private static void updateAdapter(IconAdapter iconAdapter, ProgressBar progressBar, RecyclerView recyclerView) {
        iconAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public static IconBottomSheet getInstance(Launcher launcher) {
        // Type 4 is the same bit that canHandle accepts.
        return (IconBottomSheet) findOpen(launcher, 4);
    }
    private void restartLauncher() {
        // Waits 250 ms, ignoring ticks, then finishes the launcher and starts it again with its
        // own intent and no transition animation.
        CountDownTimer countDownTimer = new CountDownTimer(250, 100) {
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                Intent intent = launcher.getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                launcher.finish();
                launcher.startActivity(intent);
            }
        };
        countDownTimer.start();
    }

    private void animateIn(boolean animate) {
        // Prevents a second open while open or while any open/close animation is still running.
        if (isOpen || animator.isRunning()) {
            return;
        }
        isOpen = true;
        setLightNavBar(true);
        if (animate) {
            // Animates translationY to minTranslationY, which is 0, fully showing the sheet.
            animator.setValues(
                    new ValuesBuilder()
                            .translateTo(minTranslationY)
                            .build());

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Lets the pull detector know the settle animation has ended.
                    pullDetector.finishedScrolling();
                }
            });
            animator.setInterpolator(defaultInterpolator);
            animator.start();

        } else {
            setTranslationY(minTranslationY);
        }
    }

    private void setLightNavBar(boolean opened) {
        launcher.setLightSystemBars(opened, false, true);
    }

    @Override
    public void onPickIcon(int position, AppInfo target, ArrayList<String> sourceName) {
        // The gallery source is recognised by its display string equalling the gallery resource.
        // The target is stored in the static pendingIconTarget, so the gallery result can later be
        // applied to it.
        if (sourceName.get(position).equals(launcher.getString(R.string.gallery))) {
            Launcher.pendingIconTarget = target;
            UiUtils.openGallery(launcher);

        } else {
            String name = null;

            // Finds the registered pack whose packageName equals the picked source. If several
            // match the last one wins, and if none matches the extra is sent as null.
            for (IconPackInfo iconPackInfo : AppRegistry.apps) {
                if (iconPackInfo.packageName.equals(sourceName.get(position))) {
                    name = iconPackInfo.getContext().getPackageName();
                }
            }
            Intent intent = new Intent(launcher, IconPickerActivity.class);
            // NEW_TASK is set and the picker gets the pack name plus the target's package and
            // class names.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("icon_picker_icon_pack_name", name);
            intent.putExtra("icon_picker_package_name", target.getComponentName().getPackageName());
            intent.putExtra("icon_picker_class_name", target.getComponentName().getClassName());
            launcher.startActivity(intent);
        }
        // The sheet closes after either branch.
        close(true);
    }

    @Override
    public void onIconChosen(Drawable drawable, AppInfo target) {
        //on icon chosen
        if (drawable != null && target != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // The icon is stored as bytes, keyed by the target's package and class names.
            UiUtils.saveCustomIcon(launcher,
                    target.getComponentName().getPackageName(),
                    target.getComponentName().getClassName(),
                    UiUtils.drawableToBytes(drawable));
            try {
                // A failing cache refresh is only printed; the sheet still closes.
                IconCache iconCache = IconCache.getInstance();
                if (iconCache != null) {
                    iconCache.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.makeToast(launcher, launcher.getString(R.string.error), Toast.LENGTH_SHORT, true).show();
        }
        close(true);
    }

    /**
     * Expects the sheet's layout to be inflated already, since it looks up child views. It builds
     * both lists, starts the background icon load and applies the title font. It then adds the
     * gradient and the sheet to the drag layer, measures, parks the sheet at the bottom and
     * animates it in.
     */
    public void bindItem(final AppInfo target, final boolean restartOnClose) {
        this.target = target;
        this.restartOnClose = restartOnClose;
        ProgressBar progressBar = findViewById(R.id.progressBar);
        ArrayList<Drawable> displayIcons = new ArrayList<>();

        LinearLayoutManager iconLayoutManager = new LinearLayoutManager(launcher, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager iconPackLayoutManager = new LinearLayoutManager(launcher, LinearLayoutManager.HORIZONTAL, false);

        //get default icon packages
        ArrayList<String> mPackages = UiUtils.getPackageNames();
        //add gallery
        mPackages.add(launcher.getString(R.string.gallery));
        //collect the package names of the matching installed icon packs
        ArrayList<String> packageNames = new ArrayList<>();
        // Keeps, for each registered pack whose packageName is in the source list, the package
        // name of its context; these are the packs loadIcons reads icons from.
        for (final IconPackInfo iconPackInfo : AppRegistry.apps) {
            for (final String s : mPackages) {
                if (iconPackInfo.packageName.equals(s)) {
                    String name = iconPackInfo.getContext().getPackageName();
                    packageNames.add(name);
                }
            }
        }

        RecyclerView iconRecyclerView = findViewById(R.id.appsIconReyclerView);
        // The adapter starts with the empty displayIcons list, which loadIcons fills later.
        IconAdapter iconAdapter = new IconAdapter(this, displayIcons, target);

        iconRecyclerView.setLayoutManager(iconLayoutManager);
        iconRecyclerView.setItemAnimator(new IconItemAnimator());
        iconRecyclerView.setAdapter(iconAdapter);

        // Icons are paired with names by index in the loop below. This list therefore needs at
        // least as many entries as mPackages, or get(i) throws.
        ArrayList<byte[]> installedIcons = new ArrayList<>(UiUtils.getDefaultPackages());
        installedIcons.add(UiUtils.drawableToBytes(ResourceUtils.getDrawable(launcher, R.drawable.ic_photo_library_black_24dp)));
        // byte[] keys use identity hashing, so each array is its own key even when two hold equal
        // bytes.
        HashMap<byte[], String> temporaryMap = new HashMap<>();

        for (int i = 0; i < mPackages.size(); i++) {
            temporaryMap.put(installedIcons.get(i), mPackages.get(i));
        }

        // Both lists are refilled from the keySet and values of this one map. A HashMap iterates
        // these in matching order, so index i in each still refers to the same entry, though the
        // order now follows the map rather than the input.
        HashMap temporarySourceMap = MapInverter.invert(temporaryMap);

        installedIcons.clear();
        mPackages.clear();
        // Collections.list copies the enumeration into a new list before it is added.
        installedIcons.addAll(Collections.list(Collections.enumeration(temporarySourceMap.keySet())));
        mPackages.addAll(Collections.list(Collections.enumeration(temporarySourceMap.values())));

        RecyclerView iconPackRecyclerView = findViewById(R.id.iconPackRecyclerView);
        IconPackAdapter iconPackAdapter = new IconPackAdapter(this, installedIcons, mPackages, target);

        iconPackRecyclerView.setLayoutManager(iconPackLayoutManager);
        iconPackRecyclerView.setItemAnimator(new IconItemAnimator());
        iconPackRecyclerView.setAdapter(iconPackAdapter);

        /*
         * launches a separate thread for loading these heavy icons to avoid overloading the
         * UI Thread
         **/
        BackgroundTasks.executor.submit(() -> loadIcons(packageNames, target, displayIcons, iconAdapter, progressBar, iconRecyclerView));

        //to set the font of custom text
        if (AppPreferences.getFontFamily(getContext()) != null) {
            // The stored family is compared case-insensitively with each font name resource; a
            // value matching none leaves the title's typeface unchanged.
            String fontStyle = AppPreferences.getFontFamily(getContext());
            if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_default))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.DEFAULT);
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_sans_serif))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.SANS_SERIF);
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_serif))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.SERIF);
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_default_bold))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.DEFAULT_BOLD);
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_monospace))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.MONOSPACE);
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_condensed))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_condensed_bold))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_condensed_italic))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.create("sans-serif-condensed", Typeface.ITALIC));
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_sans_serif_italic))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.create("sans-serif-thin", Typeface.ITALIC));
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_cursive))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.create("cursive", Typeface.NORMAL));
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_cursive_bold))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.create("cursive", Typeface.BOLD));
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.font_sans_serif_smallcaps))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.create("sans-serif-smallcaps", Typeface.NORMAL));
            } else if (fontStyle.equalsIgnoreCase(getContext().getString(R.string.product_sans))) {
                ((TextView) findViewById(android.support.graphics.drawable.R.id.title)).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/google.ttf"));
            }
        }
        // The gradient is added before the sheet, so it is drawn beneath it.
        launcher.getDragLayer().addView(gradientView);
        gradientView.setVisibility(View.VISIBLE);

        // Read before animateIn calls setLightNavBar(true), so this captures the state from before
        // the sheet opened.
        lightNavBarBefore = (launcher.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;
        launcher.getDragLayer().addView(this);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the sheet takes its wanted height.
        // This runs onMeasure, which sets maxTranslationY before it is used as the start position.
        measure(0, 0);

        // The sheet starts fully below its open position; isOpen is cleared so animateIn does not
        // return early.
        setTranslationY(maxTranslationY);
        isOpen = false;
        animateIn(true);
    }

    @Override
    public void close(boolean animate) {
        // A close is ignored while closed or while an animation is running.
        if (isOpen && !animator.isRunning()) {
            if (animate) {
                animator.setValues(new ValuesBuilder().translateTo(maxTranslationY).build());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the slide-out, the sheet removes itself from its parent and
                        // restores the nav bar state recorded in bindItem.
                        isOpen = false;
                        pullDetector.finishedScrolling();
                        ((ViewGroup) getParent()).removeView(IconBottomSheet.this);
                        setLightNavBar(lightNavBarBefore);
                    }
                });
                // While the detector is idle the sheet interpolator is used; after a drag the
                // scroll interpolator carries the release velocity.
                animator.setInterpolator(pullDetector.isIdleState() ? defaultInterpolator : scrollInterpolator);
                animator.start();
            } else {
                // Without animation the sheet is placed at the hidden position at once.
                setTranslationY(maxTranslationY);
                setLightNavBar(lightNavBarBefore);
                isOpen = false;
            }
            // The backdrop is removed right away, before any close animation finishes, and a
            // restart is scheduled 250 ms later.
            launcher.getDragLayer().removeView(gradientView);
            if (restartOnClose) {
                restartLauncher();
            }
        }
    }

    @Override
    public boolean canHandle(int type) {
        // Accepts any type with bit 4 set, e.g. 4 or 5 but not 2.
        return (type & 4) != 0;
    }

    public boolean dispatchTouch(MotionEvent ev) {
        //to detect the vertical scroll
        pullDetector.setDetectableScrollConditions(pullDetector.isIdleState() ? VerticalPullDetector.DIRECTION_DOWN : 0, false);
        pullDetector.onTouchEvent(ev);
        return pullDetector.isDraggingOrSettling();
    }

    @Override
    public void onClick(View view) { }

    @Override
    public boolean onControllerTouchEvent(MotionEvent ev) {
        return pullDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDrag(float displacement, float velocity) {
        // Keeps the sheet between open and hidden. With height 800, a displacement of -50 gives 0
        // and 900 gives 800.
        setTranslationY(UiUtils.boundToRange(displacement, minTranslationY, maxTranslationY));
        return true;
    }

    @Override
    public void onDragEnd(float velocity, boolean fling) {
        // Closes on a downward fling or when more than half is hidden. With height 800 and
        // translation 450 (above 400), the remaining fraction (800-450)/800 = 0.4375 sizes the
        // close duration.
        if ((fling && velocity > 0) || (getTranslationY() > slideRange / 2)) {
            scrollInterpolator.setVelocityAtZero(velocity);
            animator.setDuration(pullDetector.calculateDuration(velocity, (maxTranslationY - getTranslationY()) / slideRange));
            requestClose(true);

        } else {
            // isOpen is cleared first because animateIn returns early while it is true; the
            // duration uses the fraction still to travel back to 0.
            isOpen = false;
            animator.setDuration(pullDetector.calculateDuration(velocity, (getTranslationY() - minTranslationY) / slideRange));
            animateIn(true);
        }
    }

    @Override
    public void onDragStart(boolean start) { }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Open is 0 and hidden is the full measured height, so slideRange equals the height.
        minTranslationY = 0;
        maxTranslationY = getMeasuredHeight();
        slideRange = maxTranslationY - minTranslationY;
    }

    @Override
    public void setInsets(Rect r) {
        // Only the change in each inset is added to the padding, so padding from the layout is
        // kept, and the top inset is ignored. If the bottom inset goes from 0 to 126, the bottom
        // padding grows by 126.
        int leftDelta = r.left - insets.left;
        int rightDelta = r.right - insets.right;
        int bottomDelta = r.bottom - insets.bottom;
        insets.set(r);
        setPadding(getPaddingLeft() + leftDelta,
                getPaddingTop(),
                getPaddingRight() + rightDelta,
                getPaddingBottom() + bottomDelta);
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if (gradientView != null) {
            // The fraction is 1 when fully open (translation 0) and 0 when fully hidden. The flag
            // is true once it reaches 0 or below. The null check covers calls made before the
            // constructor assigns gradientView.
            float interpolation = (maxTranslationY - translationY) / slideRange;
            gradientView.setProgress(interpolation, interpolation <= 0);
        }
    }
}
