/*
 * Shows every drawable of an icon pack app in a grid and sets the tapped one as the custom icon
 * for the app package and class named in the intent extras. The adapter parses the pack's icon
 * list in its constructor, looks up each name among the pack's drawables and drops optional
 * entries that are not found. Header entries fill a full row and supply section letters to the
 * fast scroller. Each icon cell loads its drawable in an AsyncTask and keeps a weak reference to
 * it in its IconInfo, so a tap can reuse the drawable. A tap saves the icon as a bitmap, reloads
 * the shared icon cache if one exists and closes the screen.
 */
package com.android.launcher3.icon.light;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.util.fastscroller.FastScroller;
import com.universallauncher.universallauncher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.IconCache;
import unnamed.ResourceUtils;
import unnamed.SectionNameProvider;
import unnamed.BaseActivity;
import unnamed.LauncherUtils;
import unnamed.IconPackParser;

public class IconPickerActivity extends BaseActivity {

    /**
     * Set to this in onCreate; onItemClicked finishes the screen through it.
     */
    public Activity activity;

    /**
     * Read from the intent extras: iconPackName names the pack to browse, while packageName and
     * className name the app whose icon is replaced; any missing extra stays null.
     */
    private String iconPackName, packageName, className;
    private int iconSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icon_picker_activity_layout);

        if (getIntent() != null && getIntent().getExtras() != null) {
            iconPackName = getIntent().getExtras().getString("icon_picker_icon_pack_name");
            packageName = getIntent().getExtras().getString("icon_picker_package_name");
            className = getIntent().getExtras().getString("icon_picker_class_name");
        }

        activity = this;

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Each grid cell is 1.25 times the launcher's large icon size; for example, 96 px gives
        // 120 px cells.
        iconSize = (int) (am.getLauncherLargeIconSize() * 1.25);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(Color.WHITE);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter loads and resolves the whole pack in its constructor, before the list is
        // first shown.
        final IconAdapter adapter = new IconAdapter(this, iconPackName, this);
        recyclerView.setAdapter(adapter);
        final FastScroller fastScroller = (FastScroller) findViewById(R.id.fastscroller);
        fastScroller.setViews(R.layout.recycler_view_fast_scroller__fast_scroller,
                R.id.fastscroller_bubble, R.id.fastscroller_handle);
        fastScroller.setRecyclerView(recyclerView);
        // Headers take the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        PackageManager pm = getPackageManager();

        // If the pack is not installed, ai stays null and the screen keeps its own title.
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(iconPackName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        setTitle(ai != null ? pm.getApplicationLabel(ai) : getTitle());

        // The wallpaper becomes the window background, and the list's icon_activity colour, which
        // replaces the white set earlier, is drawn over it.
        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
        getWindow().getDecorView().setBackground(wm.getDrawable());
        recyclerView.setBackground(null);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(getApplicationContext(), R.color.icon_activity));

        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen edges, under the system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        LauncherUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public HeaderHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.header_text);
            // The font is loaded from assets again each time a header holder is created.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/nunito.ttf");
            textView.setTypeface(typeface);
        }
    }

    class IconHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public IconHolder(View itemView) {
            super(itemView);
            // Icon cells have no layout of their own; the item view itself is the ImageView built
            // in onCreateViewHolder.
            imageView = (ImageView) itemView;
        }
    }

    public class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionNameProvider {
        public final int TYPE_HEADER = 0;
        public final int TYPE_ICON = 1;

        private ArrayList<IconInfo> items = new ArrayList<>();
        private Context context;
        private Activity activity;
        private Resources resources;

        /**
         * Here packageName is the parameter, the icon pack, and it shadows the activity's target
         * package field, which onItemClicked uses instead.
         */
        public IconAdapter(Context context, String packageName, Activity activity) {
            this.context = context;
            this.activity = activity;

            items = IconPackParser.loadIcons(context, packageName);

            if (items != null && items.size() > 0) {
                try {
                    // Removals are collected and applied after the loop, because removing from
                    // items during the for-each would throw ConcurrentModificationException.
                    ArrayList<IconInfo> toRemove = new ArrayList();
                    resources = context.getPackageManager().getResourcesForApplication(packageName);
                    // Resolve drawables; optional entries missing from the pack are dropped
                    for (IconInfo entry : items) {
                        int resourceId = resources.getIdentifier(entry.resourceName,
                                "drawable",
                                packageName);
                        // Entries that are not found and not optional, headers among them, stay in
                        // the list with their resourceId unchanged.
                        if (resourceId != 0) {
                            entry.resourceId = resourceId;
                        } else if (entry.isOptional) {
                            toRemove.add(entry);
                        }
                    }
                    for (IconInfo remove : toRemove) {
                        items.remove(remove);
                    }
                } catch (PackageManager.NameNotFoundException e) {

                }
            }
        }

        public boolean isHeader(int position) {
            return items.get(position).isHeader;
        }

        @Override
        public String getSectionName(int position) {
            // The fast scroller bubble shows the first character of the name, upper-cased, so
            // "camera" gives "C".
            return items.get(position).resourceName.substring(0, 1).toUpperCase();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_HEADER;
            }
            return TYPE_ICON;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (items.get(position).isHeader) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // A header's display text is its resourceName.
                headerHolder.textView.setText(items.get(position).resourceName);
            } else {
                IconHolder iconHolder = (IconHolder) holder;

                // Each bind starts its own load for this position; the task holds the view only
                // weakly, so a recycled or detached view does not stay referenced.
                IconLoadTask task = new IconLoadTask(iconHolder.imageView);
                iconHolder.imageView.setTag(task);
                task.execute(new Integer[]{position});

                // The lambda captures the position as it is at bind time.
                iconHolder.imageView.setOnClickListener(v -> onItemClicked(position, v));
            }
        }

        /**
         * Reuses the drawable cached by IconLoadTask for this position, or loads it when the task
         * has not finished or the cache was collected; any drawable is drawn into a bitmap. Icons
         * are reloaded only if an IconCache instance exists.
         */
        private void onItemClicked(int position, View v) {
            IconInfo info = items.get(position);
            Drawable drawable = info.drawableRef != null ? info.drawableRef.get() : null;
            LauncherUtils.setCustomIcon(activity, packageName, className, LauncherUtils.drawableToBitmap(drawable != null ? drawable : resources.getDrawable(info.resourceId)));
            IconCache iconUpdater = IconCache.getInstance();
            if (iconUpdater != null)
                iconUpdater.reload();
            IconPickerActivity.this.activity.finish();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Icon cells are fixed squares of iconSize with 30 px padding on each side, so a 120
            // px cell leaves 60 px for the drawable.
            if (viewType == TYPE_ICON) {
                view = new ImageView(parent.getContext());
                GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(iconSize, iconSize);
                view.setLayoutParams(layoutParams);
                view.setPadding(30, 30, 30, 30);
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new IconHolder(view);
            } else if (viewType == TYPE_HEADER) {
                view = View.inflate(context, R.layout.header_view, null);
                return new HeaderHolder(view);
            }
            return null;
        }

        /**
         * A raw AsyncTask: doInBackground runs on a worker thread, and onPostExecute runs on the
         * UI thread, where the view is updated.
         */
        public class IconLoadTask extends AsyncTask {
            WeakReference<ImageView> imageViewRef;

            IconLoadTask(ImageView imageView) {
                this.imageViewRef = new WeakReference<>(imageView);
            }

            /**
             * Caches the drawable weakly in its IconInfo for reuse by onItemClicked; a missing
             * resource logs the error and returns null, so the cell stays empty.
             */
            protected Drawable loadDrawable(Integer... integers) {
                try {
                    IconInfo iconInfo = items.get(integers[0]);
                    int id = iconInfo.resourceId;
                    Drawable d = resources.getDrawable(id);
                    iconInfo.drawableRef = new WeakReference<>(d);
                    return d;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public void showDrawable(Drawable drawable) {
                // Nothing is drawn if the view has been collected or loading failed.
                if (imageViewRef.get() != null && drawable != null) {
                    imageViewRef.get().setImageDrawable(drawable);
                }
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                // execute passes an Integer[] as the whole varargs array, so this cast matches the
                // array's runtime type.
                return loadDrawable((Integer[]) objects);
            }

            @Override
            public void onPostExecute(Object o) {
                showDrawable((Drawable) o);
            }
        }
    }

    /**
     * One entry of the pack list, either a section header or an icon; the adapter fills in
     * resourceId, and IconLoadTask fills in drawableRef.
     */
    public static class IconInfo {
        int resourceId;
        public String resourceName;
        WeakReference<Drawable> drawableRef;
        public boolean isHeader;
        public boolean isOptional;

        public IconInfo() {
            isHeader = false;
            isOptional = false;
        }
    }
}
