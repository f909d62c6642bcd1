/*
 * Opens IconPickerActivity with an intent naming the test icon pack and the clock app, after
 * installing the fixture and starting the launcher. One test stops every AsyncTask from running,
 * to show that an icon tapped before its load finished is still stored. The other test checks the
 * grid's header-plus-icons layout, the fast scroller's jump and bubble, and storing a tapped icon
 * once its image has loaded. Both tests end with a stored custom icon for the app and a finishing
 * activity.
 */
package com.android.launcher3.icon.light;

import static com.android.launcher3.icon.IconPackFixture.APP;
import static com.android.launcher3.icon.IconPackFixture.PACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.icon.IconPackFixture;
import com.android.launcher3.util.fastscroller.FastScroller;
import com.universallauncher.universallauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class IconPickerActivityTest {

    private static IconPickerActivity open() throws Exception {
        IconPackFixture.install();
        Robolectric.buildActivity(Launcher.class).setup();
        // The three extras name the pack to show and the component whose icon the chosen image
        // replaces.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconPickerActivity.class)
                .putExtra("icon_picker_icon_pack_name", PACK)
                .putExtra("icon_picker_package_name", APP.getPackageName())
                .putExtra("icon_picker_class_name", APP.getClassName());
        IconPickerActivity activity = Robolectric.buildActivity(IconPickerActivity.class, intent).setup().get();
        // Runs 100 ms of main-thread work so the grid is populated and laid out before tests read
        // it.
        IconPackFixture.idle(100);
        return activity;
    }

    @Test
    public void anIconTappedBeforeItsLoadFinishedIsStored() throws Exception {
        // The override executor discards every AsyncTask, so any load started that way never
        // completes. The tap in the next statement hits position 1, the first Clocks icon, because
        // position 0 is the Clocks header.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        IconPickerActivity activity = open();
        ((RecyclerView) activity.findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotNull(UiUtils.loadIconBitmap(activity, APP.getPackageName(), APP.getClassName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsThePacksIconsUnderHeadersWithFastScrollAndStoresTheTappedOne() throws Exception {
        IconPickerActivity activity = open();

        assertEquals("Test Icons", activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.rv);
        IconPickerActivity.IconAdapter adapter = (IconPickerActivity.IconAdapter) grid.getAdapter();
        // 63 items are 3 category headers plus 3 × 20 icons.
        assertEquals(63, adapter.getItemCount());
        assertEquals("Clocks", ((TextView) grid.getChildAt(0).findViewById(R.id.header_text)).getText().toString());
        // The Clocks header at position 0 takes a span of 5 instead of the single span an icon
        // cell uses.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));

        FastScroller scroller = activity.findViewById(R.id.fastscroller);
        long now = SystemClock.uptimeMillis();
        // Pressing on the scroller's bottom pixel jumps to the end of the list.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, scroller.getHeight() - 1, 0));
        IconPackFixture.idle(100);
        // Position 62 is the last item, Zoo's twentieth icon, and the bubble shows its section
        // letter Z.
        assertEquals(62, ((GridLayoutManager) grid.getLayoutManager()).findLastVisibleItemPosition());
        assertEquals("Z", ((TextView) activity.findViewById(R.id.fastscroller_bubble)).getText().toString());
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, scroller.getHeight() - 1, 0));

        ImageView icon = (ImageView) grid.findViewHolderForAdapterPosition(62).itemView;
        // Waits up to 50 rounds of a 20 ms sleep plus 10 ms of idling, about 1.5 s in all, for the
        // icon image that loads off the main thread.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            IconPackFixture.idle(10);
        }
        icon.performClick();
        assertNotNull(UiUtils.loadIconBitmap(activity, APP.getPackageName(), APP.getClassName()));
        assertTrue(activity.isFinishing());
    }
}
