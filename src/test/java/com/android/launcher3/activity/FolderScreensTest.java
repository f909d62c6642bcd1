/*
 * Tests the folder list screen FolderActivityD and the editor AddFolderActivity, which share one
 * JSON list of FolderItem kept in AppPreferences. Before each test, three launchable apps are
 * registered. folder builds a FolderItem with an entry for every app, store and stored write and
 * read that JSON with Gson, and row lays out a RecyclerView so view holders exist. Tests open the
 * editor either from the list's started intent or from an intent carrying a folder extra, then
 * check toasts, finishing and the stored list.
 */
package com.android.launcher3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.universallauncher.universallauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.FolderEntry;
import unnamed.FolderItem;
import unnamed.FolderItemTouchCallback;
import unnamed.IntentKeys;
import unnamed.LauncherFlags;

@RunWith(RobolectricTestRunner.class)
public class FolderScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Flattened package/class names, used both to register the fake apps and as FolderEntry
     * components.
     */
    private static final String ZETA = "com.example.zeta/com.example.zeta.Main";
    private static final String ALPHA = "com.example.alpha/com.example.alpha.Main";
    private static final String MID = "com.example.mid/com.example.mid.Main";

    /**
     * Runs before each test; the MAIN/LAUNCHER filter makes each activity count as a launchable
     * app. The labels differ in case ("alpha" against "Zeta") so that the editor's
     * case-insensitive sort can be checked.
     */
    @Before
    public void installApps() {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (String[] app : new String[][]{{ZETA, "Zeta"}, {ALPHA, "alpha"}, {MID, "Mid"}}) {
            ComponentName component = ComponentName.unflattenFromString(app[0]);
            pm.addActivityIfNotPresent(component).nonLocalizedLabel = app[1];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    /**
     * Every folder gets an entry for each of the three apps, ticked only when listed:
     * folder("Work", ZETA, MID) gives ZETA true, ALPHA false and MID true.
     */
    private static FolderItem folder(String title, String... selected) {
        ArrayList<FolderEntry> entries = new ArrayList<>();
        for (String component : Arrays.asList(ZETA, ALPHA, MID)) {
            entries.add(new FolderEntry(component, Arrays.asList(selected).contains(component)));
        }
        return new FolderItem(title, entries);
    }

    /**
     * Writes the folders in the same JSON form the screens read.
     */
    private void store(FolderItem... folders) {
        AppPreferences.setFolderJson(context, new Gson().toJson(Arrays.asList(folders)));
    }

    private List<FolderItem> stored() {
        // The TypeToken keeps the ArrayList<FolderItem> element type, which Gson would otherwise
        // lose to erasure.
        return new Gson().fromJson(AppPreferences.getFolderJson(context), new TypeToken<ArrayList<FolderItem>>() {}.getType());
    }

    /**
     * A RecyclerView makes no view holders until it is measured and laid out. A 480×2000 layout is
     * large enough to hold every row, and a position that is not laid out returns null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView recycler, int position) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    private AddFolderActivity editor(Intent intent) {
        return Robolectric.buildActivity(AddFolderActivity.class, intent).setup().get();
    }

    @Test
    public void folderListIsEmptyOnFirstRunAndShowsStoredFolders() {
        FolderActivityD empty = Robolectric.buildActivity(FolderActivityD.class).setup().get();
        // With no JSON stored, the list starts with zero folders.
        assertEquals(0, empty.folderAdapter.getItemCount());

        store(folder("Work", ZETA, MID), folder("Games", ALPHA, MID));
        FolderActivityD list = Robolectric.buildActivity(FolderActivityD.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_folder);
        assertEquals(2, list.folderAdapter.getItemCount());
        // The list keeps the stored order, so row 1 is the second stored folder.
        assertEquals("Games", ((TextView) row(recycler, 1).itemView).getText().toString());
    }

    @Test
    public void addButtonOpensTheEditorForANewFolder() {
        FolderActivityD list = Robolectric.buildActivity(FolderActivityD.class).setup().get();
        list.findViewById(R.id.add_folder).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(AddFolderActivity.class.getName(), started.getComponent().getClassName());
        // The add button passes no folder extra, and that absence is what marks a new folder.
        assertFalse(started.hasExtra(IntentKeys.FolderExtra.key()));
    }

    @Test
    public void newFolderIsNamedTickedAndSaved() {
        AddFolderActivity editor = editor(new Intent(context, AddFolderActivity.class));
        RecyclerView recycler = editor.findViewById(R.id.recycler_app_folder);
        // rows sorted by title, whatever the case (the launcher itself is an installed app too)
        assertEquals("alpha", ((CheckBox) row(recycler, 0).itemView).getText().toString());
        assertEquals("Zeta", ((CheckBox) row(recycler, 3).itemView).getText().toString());

        ((EditText) editor.findViewById(R.id.folder_title)).setText("Tools");
        // Rows 0 and 3 are alpha and Zeta, so the saved folder must tick exactly those two apps,
        // and the loop below also requires every other entry, the launcher's included, to be
        // unticked.
        row(recycler, 0).itemView.performClick();
        row(recycler, 3).itemView.performClick();
        editor.findViewById(R.id.save_folder).performClick();

        assertEquals(context.getString(R.string.folder_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        FolderItem saved = stored().get(0);
        assertEquals("Tools", saved.getTitle());
        for (FolderEntry entry : saved.getEntries()) {
            assertEquals(entry.getComponent().equals(ZETA) || entry.getComponent().equals(ALPHA), entry.isSelected());
        }
    }

    @Test
    public void savingWithFewerThanTwoAppsIsRefused() {
        AddFolderActivity editor = editor(new Intent(context, AddFolderActivity.class));
        // Ticking only one app is below the two-app minimum, so the save is refused, the editor
        // stays open and no JSON is written.
        row(editor.findViewById(R.id.recycler_app_folder), 1).itemView.performClick();
        editor.findViewById(R.id.save_folder).performClick();

        assertEquals(context.getString(R.string.al_least_2_element_folder), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertNull(AppPreferences.getFolderJson(context));
    }

    @Test
    public void aListedFolderOpensTickedAndSavingReplacesIt() {
        store(folder("Work", ZETA, MID), folder("Games", ALPHA, MID));
        FolderActivityD list = Robolectric.buildActivity(FolderActivityD.class).setup().get();
        // Tapping a listed folder starts the editor with that folder in its intent, and that
        // intent is replayed here to build the editor.
        row(list.findViewById(R.id.recycler_folder), 0).itemView.performClick();
        AddFolderActivity editor = editor(shadowOf(list).getNextStartedActivity());

        RecyclerView recycler = editor.findViewById(R.id.recycler_app_folder);
        assertFalse(((CheckBox) row(recycler, 0).itemView).isChecked()); // alpha
        assertTrue(((CheckBox) row(recycler, 1).itemView).isChecked()); // Mid
        ((EditText) editor.findViewById(R.id.folder_title)).setText("Office");
        editor.findViewById(R.id.save_folder).performClick();

        // Saving an edited folder replaces it in place: there are still two folders, and the
        // renamed one stays first.
        List<FolderItem> folders = stored();
        assertEquals(2, folders.size());
        assertEquals("Office", folders.get(0).getTitle());
        assertEquals("Games", folders.get(1).getTitle());
    }

    @Test
    public void removeDeletesTheFolderNamedInTheTitle() {
        store(folder("Work", ZETA, MID), folder("Games", ALPHA, MID));
        // The extra carries a copy of "Work"; removing it leaves only "Games", so removal matches
        // the stored folder named in the title.
        Intent intent = new Intent(context, AddFolderActivity.class)
                .putExtra(IntentKeys.FolderExtra.key(), new Gson().toJson(folder("Work", ZETA, MID)));
        editor(intent).findViewById(R.id.remove_folder).performClick();

        assertEquals(context.getString(R.string.folder_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
        assertEquals("Games", stored().get(0).getTitle());
    }

    @Test
    public void removingWithNothingStoredReportsFailure() {
        // With nothing stored and no folder extra, the editor reports that nothing was removed.
        editor(new Intent(context, AddFolderActivity.class)).findViewById(R.id.remove_folder).performClick();
        assertEquals(context.getString(R.string.folder_not_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingARowReordersTheStoredList() {
        store(folder("Work", ZETA, MID), folder("Games", ALPHA, MID));
        FolderActivityD list = Robolectric.buildActivity(FolderActivityD.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_folder);
        // onMove from row 0 to row 1 swaps the two folders both in the adapter and in the stored
        // JSON.
        new FolderItemTouchCallback(list.folderAdapter).onMove(recycler, row(recycler, 0), row(recycler, 1));

        assertEquals("Games", stored().get(0).getTitle());
        assertEquals("Games", ((TextView) row(recycler, 0).itemView).getText().toString());
    }

    @Test
    public void hideAppsMenuHidesTheFoldersAppsAndHomeCloses() {
        store(folder("Work", ZETA, MID));
        FolderActivityD list = Robolectric.buildActivity(FolderActivityD.class).setup().get();
        // A PopupMenu supplies an empty Menu to inflate the screen's options into without an
        // action bar.
        Menu menu = new PopupMenu(list, null).getMenu();
        list.onCreateOptionsMenu(menu);

        // Selecting the item once hides the stored folder's apps (ZETA and MID), and selecting it
        // again clears the hidden set.
        list.onOptionsItemSelected(menu.findItem(R.id.action_hide_app));
        assertEquals(new java.util.HashSet<>(Arrays.asList(ZETA, MID)), AppPreferences.getHiddenApps(context));
        list.onOptionsItemSelected(menu.findItem(R.id.action_hide_app));
        assertTrue(AppPreferences.getHiddenApps(context).isEmpty());

        // The flag is reset first, so the true read afterwards proves the home button set it.
        LauncherFlags.closeToHome = false;
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(LauncherFlags.closeToHome);
        assertTrue(list.isFinishing());
    }
}
