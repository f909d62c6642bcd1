/*
 * Drives the launcher's app-edit bottom sheet, and the icon and developer sheets it opens, on a
 * Robolectric launcher with the icon pack fixture installed. Each test builds a sheet through
 * openEditSheet() or openIconSheet() and acts on its views. It then checks what lands in
 * AppPreferences, in UiUtils' stored icons, in the shadow package and activity managers, or in the
 * started intents. Steps that start loading or animations are followed by idle(), and background
 * loads are also awaited through BackgroundTasks.executor. drag() feeds synthetic touch streams to
 * test closing by gesture.
 */
package com.android.launcher3.icon.editiconview;

import static com.android.launcher3.icon.IconPackFixture.APP;
import static com.android.launcher3.icon.IconPackFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.icon.IconPackFixture;
import com.universallauncher.universallauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import unnamed.AppInfo;
import unnamed.AppItem;
import unnamed.AppPreferences;
import unnamed.BackgroundTasks;
import unnamed.AppRegistry;
import unnamed.UiUtils;

/** The launcher's part: start it, put the edit sheet on its drag layer and bind an app. */
@RunWith(RobolectricTestRunner.class)
public class EditBottomSheetTest {
    private Launcher launcher;
    /**
     * Holds the fixture's clock app wrapped as an AppItem; it stays null if the launcher's
     * registry has no entry for that component.
     */
    private AppItem app;
    private final String pkg = APP.getPackageName();
    private final String cls = APP.getClassName();

    /**
     * The fixture is installed before the launcher starts, so the registry filled during launcher
     * setup can include the clock app that the loop below looks for.
     */
    @Before
    public void startLauncher() throws Exception {
        IconPackFixture.install();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        for (AppInfo item : AppRegistry.apps) {
            app = APP.equals(item.getComponent()) ? new AppItem(item) : app;
        }
    }

    /**
     * Inflates the sheet with the drag layer as its layout parent but does not attach it. Then 500
     * ms of idling lets posted work finish before tests read or touch the sheet.
     */
    private EditBottomSheet openEditSheet() {
        EditBottomSheet sheet = (EditBottomSheet) launcher.getLayoutInflater()
                .inflate(R.layout.edit_bottom_sheet, launcher.getDragLayer(), false);
        // populate attaches the sheet itself: the drag test later finds the drag layer as its
        // parent, and closing it clears the parent again.
        sheet.populate(app, false);
        idle(500);
        return sheet;
    }

    /**
     * Reads a view's text by id; the view must be a TextView or the cast throws.
     */
    private static String text(View sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAppAndStoresItsNewTitleThenRestartsTheLauncher() {
        EditBottomSheet sheet = openEditSheet();
        // The sheet just populated is the one getInstance returns for this launcher.
        assertSame(sheet, EditBottomSheet.getInstance(launcher));
        assertEquals(app.title.toString(), text(sheet, R.id.app_title));
        assertNotNull(((ImageView) sheet.findViewById(R.id.app_image)).getDrawable());
        // The developer row stays hidden because pref_allowDevMode is not set in this test.
        assertEquals(View.GONE, sheet.findViewById(R.id.dev_mode).getVisibility());

        ((EditText) sheet.findViewById(R.id.app_title)).setText("My clock");
        sheet.findViewById(R.id.app_button_ok).performClick();
        // Custom titles are keyed by the component's flattened "package/class" name.
        assertEquals("My clock", AppPreferences.getCustomTitle(launcher, APP.flattenToString(), null));
        idle(500);
        // Once the sheet has closed, saving a title finishes the launcher and starts a new
        // Launcher, which amounts to a restart of the home screen.
        assertNull(sheet.getParent());
        assertTrue(launcher.isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hidesAndUnhidesTheAppAndResetsItsTitleAndIcon() {
        // The title and icon are stored before the sheet opens, so the sheet shows the old title
        // and the default button has something to reset.
        AppPreferences.setCustomTitle(launcher, APP.flattenToString(), "Old title");
        UiUtils.setCustomIcon(launcher, pkg, cls, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        EditBottomSheet sheet = openEditSheet();
        assertEquals("Old title", text(sheet, R.id.app_title));

        // The hide button toggles: the first click stores the flattened component as the hidden
        // state, and the second click clears it back to null.
        sheet.findViewById(R.id.app_hide).performClick();
        assertEquals(APP.flattenToString(), AppPreferences.getHiddenState(launcher, APP.flattenToString()));
        sheet.findViewById(R.id.app_hide).performClick();
        assertNull(AppPreferences.getHiddenState(launcher, APP.flattenToString()));

        // The default button clears both the custom title and the stored icon.
        sheet.findViewById(R.id.app_button_default).performClick();
        assertNull(AppPreferences.getCustomTitle(launcher, APP.flattenToString(), null));
        assertNull(UiUtils.loadIconBitmap(launcher, pkg, cls));
    }

    /**
     * Tapping the edit sheet's app image opens the icon sheet, which getInstance then finds for
     * this launcher.
     */
    private IconBottomSheet openIconSheet() throws Exception {
        openEditSheet().findViewById(R.id.app_image).performClick();
        IconBottomSheet sheet = IconBottomSheet.getInstance(launcher);
        // Blocks on an empty task on BackgroundTasks.executor so that loading queued there before
        // it can complete. The idle that follows then applies the results on the main thread.
        BackgroundTasks.executor.submit(() -> { }).get();
        idle(500);
        return sheet;
    }

    @Test
    public void iconSheetListsEachPacksIconAndTheGalleryAndStoresTheChosenOne() throws Exception {
        IconBottomSheet sheet = openIconSheet();
        RecyclerView icons = sheet.findViewById(R.id.appsIconReyclerView);
        RecyclerView sources = sheet.findViewById(R.id.iconPackRecyclerView);
        // One icon is listed because the pack's appfilter gives a single icon for the clock app.
        // The two sources are the pack, labelled "Test Icons", and the Gallery entry.
        assertEquals(1, icons.getAdapter().getItemCount());
        assertEquals(2, sources.getAdapter().getItemCount());
        icons.getChildAt(0).performClick();
        assertNotNull(UiUtils.loadIconBitmap(launcher, pkg, cls));
        idle(500);
        assertNull(sheet.getParent());

        // Clears the stored icon, so the later assertNotNull can pass only through the gallery
        // path.
        UiUtils.setCustomIcon(launcher, pkg, cls, null);
        sources = openIconSheet().findViewById(R.id.iconPackRecyclerView);
        View gallery = null;
        for (int i = 0; i < sources.getChildCount(); i++) {
            // Child 1 of each source row is its label; any label other than the two known ones
            // fails the test.
            String label = ((TextView) ((ViewGroup) sources.getChildAt(i)).getChildAt(1)).getText().toString();
            assertTrue(label.equals("Test Icons") || label.equals("Gallery"));
            gallery = label.equals("Gallery") ? sources.getChildAt(i) : gallery;
        }
        gallery.performClick();
        // Tapping the gallery source starts an ACTION_PICK activity for a result, captured here
        // without being run.
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers the PNG bytes under the content Uri, so the sheet can read the picked image
        // through the content resolver.
        shadowOf(launcher.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the image Uri back to the launcher, as the picker app would.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertNotNull(UiUtils.loadIconBitmap(launcher, pkg, cls));
    }

    @Test
    public void devSheetShowsTheAppsDetailsInDevModeAndClearsOrKillsIt() throws Exception {
        // Turning on dev mode makes the edit sheet show its developer row.
        AppPreferences.getPrefs(launcher).edit().putBoolean("pref_allowDevMode", true).apply();
        // Registers a running service whose process is named after the package; the developer
        // sheet shows its pid 4242 and uid 10042 and later kills that pid.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = pkg;
        service.pid = 4242;
        service.uid = 10042;
        ActivityManager am = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(service));
        // These sizes give the expected summary line: 10 + 5 + 3 = 15 bytes in total.
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = 10;
        stats.dataSize = 5;
        stats.cacheSize = 3;
        shadowOf(launcher.getPackageManager()).addPackage(launcher.getPackageManager().getPackageInfo(pkg, 0), stats);

        View devRow = openEditSheet().findViewById(R.id.dev_mode);
        assertEquals(View.VISIBLE, devRow.getVisibility());
        devRow.performClick();
        DevBottomSheet sheet = DevBottomSheet.getInstance(launcher);
        BackgroundTasks.executor.submit(() -> { }).get();
        idle(500);
        assertEquals("Package: " + pkg, text(sheet, R.id.dev_package_name));
        assertEquals("Class: " + cls, text(sheet, R.id.dev_class_name));
        assertEquals("PID: 4242", text(sheet, R.id.dev_pid));
        assertEquals("UID: 10042", text(sheet, R.id.dev_uid));
        assertEquals("Total 15 bytes (app 10, data 5, cache 3)", text(sheet, R.id.dev_data));

        // Reset must record a user-data clear for the package in the shadow package manager.
        sheet.findViewById(R.id.dev_reset).performClick();
        ShadowApplicationPackageManager pm = Shadow.extract(launcher.getPackageManager());
        assertTrue(pm.getClearedApplicationUserDataPackages().contains(pkg));
        // Kill must both kill pid 4242 and ask the activity manager to kill the package's
        // background processes.
        sheet.findViewById(R.id.dev_kill).performClick();
        assertTrue(ShadowProcess.wasKilled(4242));
        assertEquals(pkg, shadowOf(am).getBackgroundPackage());
    }

    /**
     * Sends ACTION_DOWN at (10, 10), then ten ACTION_MOVE events at equal steps of distance and
     * time, then ACTION_UP at the full distance, and idles 500 ms. For example, drag(icon, 40, 20)
     * moves 4 px every 2 ms, so move 5 is at y = 30 after 10 ms.
     */
    private static void drag(View sheet, float distance, long millis) {
        long start = SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int step = 1; step <= 10; step++) {
            sheet.dispatchTouchEvent(MotionEvent.obtain(start, start + millis * step / 10,
                    MotionEvent.ACTION_MOVE, 10, 10 + distance * step / 10, 0));
        }
        sheet.dispatchTouchEvent(MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
        idle(500);
    }

    @Test
    public void eachSheetClosesOnADownwardDragOrFling() throws Exception {
        EditBottomSheet edit = openEditSheet();
        // A 12 px drag over 400 ms is short and slow, so the sheet stays attached and settles back
        // to a translation of 0.
        drag(edit, 12, 400);
        assertSame(launcher.getDragLayer(), edit.getParent());
        assertEquals(0f, edit.getTranslationY(), 0.5f);
        // Three quarters of the sheet's height over 2 s closes it even though the drag is slow.
        drag(edit, edit.getHeight() * 0.75f, 2000);
        assertNull(edit.getParent());

        IconBottomSheet icon = openIconSheet();
        // 40 px in 20 ms is a fast flick, which closes the sheet even though the distance is
        // short.
        drag(icon, 40, 20);
        assertNull(icon.getParent());

        AppPreferences.getPrefs(launcher).edit().putBoolean("pref_allowDevMode", true).apply();
        openEditSheet().findViewById(R.id.dev_mode).performClick();
        DevBottomSheet dev = DevBottomSheet.getInstance(launcher);
        idle(500);
        drag(dev, 40, 20);
        assertNull(dev.getParent());
    }
}
