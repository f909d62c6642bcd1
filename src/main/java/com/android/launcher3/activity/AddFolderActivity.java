/*
 * Lets the user tick apps for one folder and keeps all folders as a single JSON list in
 * AppPreferences. onCreate either parses a folder passed as a JSON extra or starts with an
 * unselected entry for every app in AppRegistry.apps. It then pairs each entry with its registered
 * app, sorts those rows by title and gives them to AppFolderAdapter. Row toggles come back through
 * setAppSelected, which updates both folderEntries and the shown rows. The save and remove buttons
 * read the stored list, change it, write it back and close the activity whether or not that
 * worked.
 */
package com.android.launcher3.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.launcher3.icon.fastscroller.FastScroller;
import com.google.gson.Gson;
import com.universallauncher.universallauncher.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AppRegistry;
import unnamed.AppFolderAdapter;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.FolderEntry;
import unnamed.FolderItem;
import unnamed.IconPackInfo;
import unnamed.IntentKeys;
import unnamed.LauncherFlags;
import unnamed.ListUtils;
import unnamed.MutableLists;
import unnamed.Selectors;
import unnamed.UiUtils;
import unnamed.ViewIds;

public final class AddFolderActivity extends BaseActivity implements View.OnClickListener, AppFolderAdapter.Listener {

    /**
     * Net count of selection changes made in this session, not the number of selected entries: it
     * starts at 0 even when an edited folder already has selected entries, so saveFolder also
     * counts the entries directly.
     */
    private int selectedCount;

    /**
     * Title of the folder being edited, set from the intent extra; saveFolder uses it to find the
     * stored copy to replace.
     */
    private String originalTitle = "";
    /**
     * Component strings with their selected flags; this is the entry list written into the saved
     * folder, including entries that have no row.
     */
    private final ArrayList<FolderEntry> folderEntries = new ArrayList<>();
    /**
     * Installed apps that have an entry, in AppRegistry.apps order, before sorting.
     */
    private final ArrayList<FolderAppInfo> matchedApps = new ArrayList<>();
    /**
     * Raw map from view id to view, created on first use by findCachedView.
     */
    private HashMap viewCache;
    public AppFolderAdapter appFolderAdapter;

    public FolderItem folderItem;
    /**
     * Rows given to AppFolderAdapter, ordered by app title; setAppSelected flips the selected flag
     * on matching elements here before redrawing.
     */
    private ArrayList<FolderAppInfo> sortedApps = new ArrayList();


    @Override
    public void setAppSelected(FolderAppInfo folderAppInfo, boolean selected) {
        Checks.checkParam(folderAppInfo, "app");
        Iterator it = this.folderEntries.iterator();
        while (it.hasNext()) {
            FolderEntry folderEntry = (FolderEntry) it.next();
            if (Checks.areEqual(folderEntry.getComponent(), folderAppInfo.getApp().componentName.flattenToString())) {
                folderEntry.setSelected(selected);
                this.selectedCount = selected ? this.selectedCount + 1 : this.selectedCount - 1;
            }
        }
        Iterator it2 = this.sortedApps.iterator();
        while (it2.hasNext()) {
            FolderAppInfo folderAppsInfo = (FolderAppInfo) it2.next();
            if (Checks.areEqual(folderAppsInfo.getApp().componentName.flattenToString(), folderAppInfo.getApp().componentName.flattenToString())) {
                folderAppsInfo.setSelected(selected);
            }
        }
        if (this.appFolderAdapter != null) {
            this.appFolderAdapter.notifyDataSetChanged();
        } else {
            Checks.throwUninitialized("appFolderAdapter");
        }
    }

    // Looks a view up once and keeps it by id
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A missing id is cached as null, so the next call looks it up again instead of returning
        // a stored miss.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }


    @Override
    public void onClick(View view) {
        // A null view gives a null id, so neither button branch runs.
        Integer viewId = view != null ? view.getId() : null;
        if (viewId != null && viewId.intValue() == R.id.save_folder) {
            saveFolder();
        } else if (viewId != null && viewId.intValue() == R.id.remove_folder) {
            removeFolder();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_folder);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);
        // Editing an existing folder: the extra holds a FolderItem as JSON, and its title is kept
        // as originalTitle so that saving replaces the stored copy.
        if (getIntent().hasExtra(IntentKeys.FolderExtra.key())) {
            Gson gson = new Gson();
            String extras = getIntent().getExtras().getString(IntentKeys.FolderExtra.key());
            Object fromJson = gson.fromJson(extras, FolderItem.class);
            // Fails through Checks if the JSON parsed to null.
            Checks.checkExpression(fromJson, "Gson().fromJson(intent.e\u2026, FolderItem::class.java)");
            this.folderItem = (FolderItem) fromJson;
            this.originalTitle = this.folderItem.getTitle();
            EditText editText = (EditText) findCachedView(ViewIds.Id.folder_title);
            editText.setText(this.folderItem.getTitle());
            this.folderEntries.addAll(this.folderItem.getEntries());
        } else {
            // New folder: one unselected entry per registered app, in registry order.
            Iterator it = AppRegistry.apps.iterator();
            while (it.hasNext()) {
                this.folderEntries.add(new FolderEntry(((IconPackInfo) it.next()).componentName.flattenToString(), false));
            }
        }
        // Entries whose component is not in AppRegistry.apps get no row, but they stay in folderEntries
        // and are saved again.
        Iterator it2 = AppRegistry.apps.iterator();
        while (it2.hasNext()) {
            IconPackInfo appInfo = (IconPackInfo) it2.next();
            Iterator it3 = this.folderEntries.iterator();
            while (it3.hasNext()) {
                FolderEntry folderEntry = (FolderEntry) it3.next();
                // A matching entry adds a row that starts with the entry's selected flag; a
                // component that appears in two entries gives two rows.
                if (Checks.areEqual(appInfo.componentName.flattenToString(), folderEntry.getComponent())) {
                    Checks.checkExpression(appInfo, "appInfo");
                    this.matchedApps.add(new FolderAppInfo(appInfo, folderEntry.isSelected()));
                }
            }
        }
        // Sorts copies of the rows by title string through AppTitleComparator, leaving matchedApps
        // in registry order.
        this.sortedApps.addAll(ListUtils.sorted(this.matchedApps, (Comparator) new AppTitleComparator(Comparator.comparing(Selectors.LABEL))));
        FloatingActionButton floatingActionButton = (FloatingActionButton) findCachedView(ViewIds.Id.save_folder);
        floatingActionButton.setOnClickListener(this);
        FloatingActionButton floatingActionButton2 = (FloatingActionButton) findCachedView(ViewIds.Id.remove_folder);
        floatingActionButton2.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.Id.recycler_app_folder);
        Checks.checkExpression(recyclerView, "recycler_app_folder");
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter reports row toggles back to this activity, which is its Listener.
        this.appFolderAdapter = new AppFolderAdapter(this, this.sortedApps);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.Id.recycler_app_folder);
        Checks.checkExpression(recyclerView2, "recycler_app_folder");
        if (this.appFolderAdapter != null) {
            recyclerView2.setAdapter(this.appFolderAdapter);
            // The fast scroller is looked up directly rather than through the view cache.
            FastScroller fastScroller = (FastScroller) findViewById(R.id.fastscroller);
            fastScroller.setViews(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
            fastScroller.setRecyclerView((RecyclerView) findCachedView(ViewIds.Id.recycler_app_folder));
            return;
        }
        Checks.throwUninitialized("appFolderAdapter");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Checks.checkParam(menuItem, "item");
        // android.R.id.home is the toolbar's up button.
        if (menuItem.getItemId() == android.R.id.home) {
            // Sets the shared closeToHome flag, then closes with no transition animation; the item
            // is still passed to super.
            LauncherFlags.closeToHome = true;
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private final void saveFolder() {
        try {
            // Counts the entries that are selected now, which includes selections loaded with an
            // edited folder that selectedCount never saw.
            Iterator it = this.folderEntries.iterator();
            int selectedEntryCount = 0;
            while (it.hasNext()) {
                if (((FolderEntry) it.next()).isSelected()) {
                    selectedEntryCount++;
                }
            }
            // Saving needs more than one selected app by either count. For example, editing a
            // folder with 3 selected and unticking one gives selectedCount -1 and
            // selectedEntryCount 2, so it saves. Returning here leaves the activity open.
            if (this.selectedCount <= 1 && selectedEntryCount <= 1) {
                Toast.makeText(getApplicationContext(), getString(R.string.al_least_2_element_folder), Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList arrayList = new ArrayList();
            FolderItem fd = null;
            boolean exists = false;
            int existingIndex = 0;
            // With nothing stored, the list starts empty and the folder is appended as the only
            // item.
            if (AppPreferences.getFolderJson(getApplicationContext()) != null) {
                // FolderListToken gives Gson the list type to parse the stored string into.
                ArrayList arrayList2 = (ArrayList) new Gson().fromJson(AppPreferences.getFolderJson(getApplicationContext()), new FolderListToken().getType());
                arrayList.addAll(arrayList2);
                int position = 0;
                Iterator it2 = arrayList2.iterator();
                // Finds the stored folder titled originalTitle. If several match, the last one
                // wins, because fd and existingIndex change only on a match.
                while (it2.hasNext()) {
                    Object next = it2.next();
                    int nextPosition = position + 1;
                    // Keeps the previous match so that a non-matching item can restore it on the
                    // else branch.
                    FolderItem lastMatch = fd;
                    fd = (FolderItem) next;
                    if (Checks.areEqual(fd.getTitle(), this.originalTitle)) {
                        existingIndex = position;
                        exists = true;
                    } else {
                        fd = lastMatch;
                    }
                    position = nextPosition;
                }
            }
            if (!exists) {
                EditText editText = (EditText) findCachedView(ViewIds.Id.folder_title);
                Checks.checkExpression(editText, "folder_title");
                // A folder with no stored match is appended at the end, under the title field's
                // current text.
                arrayList.add(new FolderItem(editText.getText().toString(), this.folderEntries));
            } else {
                // The edited folder replaces the stored one at the same position
                MutableLists.asMutable((Collection) arrayList).remove(fd);
                EditText editText2 = (EditText) findCachedView(ViewIds.Id.folder_title);
                Checks.checkExpression(editText2, "folder_title");
                // Keeps the folder's place in the list. For example, stored [A, B, C] with B
                // edited gives existingIndex 1; removing B gives [A, C], and inserting gives [A,
                // B', C].
                arrayList.add(existingIndex, new FolderItem(editText2.getText().toString(), this.folderEntries));
            }
            // The whole list is rewritten as one JSON string.
            AppPreferences.setFolderJson(getApplicationContext(), new Gson().toJson(arrayList));
            Toast.makeText(getApplicationContext(), getString(R.string.folder_saved), Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.folder_not_saved), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Matches by the title field's current text, not originalTitle, so a rename typed before
     * removing targets the new name. The last match is removed; with no match nothing is stored
     * and the not-removed toast shows.
     */
    private final void removeFolder() {
        try {
            ArrayList arrayList = new ArrayList();
            Type type = new FolderListToken().getType();
            FolderItem fd = null;
            // With nothing stored, Gson returns null for the null string and addAll throws, so
            // this ends in the catch with the not-removed toast.
            arrayList.addAll((Collection) new Gson().fromJson(AppPreferences.getFolderJson(getApplicationContext()), type));
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                FolderItem folder = (FolderItem) it.next();
                if (Checks.areEqual(folder.getTitle(), ((EditText) findCachedView(ViewIds.Id.folder_title)).getText().toString())) {
                    fd = folder;
                }
            }
            if (fd == null) {
                throw new IllegalStateException("No stored folder has this title");
            }
            // The changed list replaces the stored one only after a match was found.
            MutableLists.asMutable((Collection) arrayList).remove(fd);
            AppPreferences.setFolderJson(getApplicationContext(), new Gson().toJson(arrayList));
            Toast.makeText(getApplicationContext(), getString(R.string.folder_removed), Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.folder_not_removed), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Row model: a registered app and whether it is ticked for the folder. Equality and hash both
     * include the mutable selected flag, so toggling a row changes both.
     */
    public static final class FolderAppInfo {
        private final IconPackInfo app;
        private boolean selected;

        public FolderAppInfo(IconPackInfo iconPackInfo, boolean selected) {
            Checks.checkParam(iconPackInfo, "app");
            this.app = iconPackInfo;
            this.selected = selected;
        }

        public final IconPackInfo getApp() {
            return this.app;
        }

        public final void setSelected(boolean selected) {
            this.selected = selected;
        }

        public final boolean isSelected() {
            return this.selected;
        }

        @Override
        public String toString() {
            return "FolderAppsInfo(app=" + this.app + ", selected=" + this.selected + ")";
        }

        @Override
        public int hashCode() {
            // For example, an app hash of 10 gives 10 * 31 + 1 = 311 when selected and 310 when
            // not.
            int hashCode = (this.app != null ? this.app.hashCode() : 0) * 31;
            return hashCode + (this.selected ? 1 : 0);
        }

        @Override
        public boolean equals(Object obj) {
            // The same instance is equal without comparing fields.
            if (this != obj) {
                if (obj instanceof FolderAppInfo) {
                    FolderAppInfo folderAppsInfo = (FolderAppInfo) obj;
                    if (!Checks.areEqual(this.app, folderAppsInfo.app) || this.selected != folderAppsInfo.selected) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
    }
}
