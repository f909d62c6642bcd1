/*
 * Lists the stored folders and opens AddFolderActivity to create or edit one. Folders are parsed
 * from the JSON string in AppPreferences into a list that FolderAdapter shows. Rows can be dragged
 * through an ItemTouchHelper, which the adapter starts via startDrag. Editing passes the chosen
 * folder as JSON in an intent extra, and onResume parses the stored list again so that changes
 * saved there appear on return. The options menu can also add to or remove from the hidden-apps
 * set every app that is selected in any folder.
 */
package com.android.launcher3.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import unnamed.ActivityNavigator;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.ExtraPair;
import unnamed.FolderAdapter;
import unnamed.FolderEntry;
import unnamed.FolderHost;
import unnamed.FolderItem;
import unnamed.FolderItemTouchCallback;
import unnamed.IntentKeys;
import unnamed.LauncherFlags;
import unnamed.UiUtils;
import unnamed.ViewIds;

public final class FolderActivityD extends BaseActivity implements View.OnClickListener, FolderAdapter.Listener, FolderHost {
    /**
     * Created and attached in onCreate; startDrag depends on it.
     */
    public ItemTouchHelper itemTouchHelper;
    public FolderAdapter folderAdapter;
    private HashMap viewCache;
    private final ArrayList<FolderItem> folders = new ArrayList<>();

    @Override
    public Context getHostContext() {
        // Gives the adapter the application context, not this activity.
        Context applicationContext = getApplicationContext();
        Checks.checkExpression(applicationContext, "applicationContext");
        return applicationContext;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Forwards a drag request from a row. Before onCreate has built the helper, this reports
        // it as uninitialized.
        if (this.itemTouchHelper != null) {
            this.itemTouchHelper.startDrag(viewHolder);
        } else {
            Checks.throwUninitialized("mItemTouchHelper");
        }
    }


    @Override
    public void openFolderEditor(FolderItem fd) {
        Checks.checkParam(fd, "folderItem");
        Class<AddFolderActivity> activityClass = AddFolderActivity.class;
        // The folder goes in as JSON under FolderExtra; AddFolderActivity parses it back and uses
        // its title to find the stored copy when saving.
        String json = new Gson().toJson(fd);
        ActivityNavigator.start(this, activityClass, new ExtraPair[]{ExtraPair.of(IntentKeys.FolderExtra.key(), json)});
    }

    // Looks a view up once and keeps it by id
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, so nothing happens.
        Integer viewId = view != null ? view.getId() : null;
        if (viewId != null && viewId.intValue() == R.id.add_folder) {
            openAddFolder();
        } else if (viewId != null && viewId.intValue() == R.id.debug_folder) {
            // Deletes every stored folder and empties the shown list. onResume reloads only when
            // JSON is stored, so the list stays empty afterwards.
            AppPreferences.setFolderJson(getApplicationContext(), null);
            this.folders.clear();
            if (this.folderAdapter != null) {
                this.folderAdapter.notifyDataSetChanged();
            } else {
                Checks.throwUninitialized("folderAdapter");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_folder);
        UiUtils.setupToolbar(this, getSupportActionBar(), R.color.colorAccent);
        // With nothing stored, the list starts empty.
        if (AppPreferences.getFolderJson(getApplicationContext()) != null) {
            this.folders.addAll(new Gson().fromJson(AppPreferences.getFolderJson(getApplicationContext()), new FolderListToken().getType()));
        }
        ((FloatingActionButton) findCachedView(ViewIds.Id.add_folder)).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.Id.recycler_folder);
        Checks.checkExpression(recyclerView, "recycler_folder");
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        this.folderAdapter = new FolderAdapter(this, this.folders);
        if (this.folderAdapter != null) {
            recyclerView.setAdapter(this.folderAdapter);
            if (this.folderAdapter != null) {
                // The touch callback works on the adapter; attaching the helper to the
                // RecyclerView lets row drags start through startDrag.
                ItemTouchHelper.Callback callback = new FolderItemTouchCallback(this.folderAdapter);
                this.itemTouchHelper = new ItemTouchHelper(callback);
                if (this.itemTouchHelper != null) {
                    this.itemTouchHelper.attachToRecyclerView((RecyclerView) findCachedView(ViewIds.Id.recycler_folder));
                } else {
                    Checks.throwUninitialized("mItemTouchHelper");
                }
            } else {
                Checks.throwUninitialized("folderAdapter");
            }
        } else {
            Checks.throwUninitialized("folderAdapter");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Checks.checkParam(menu, "menu");
        // Returning true shows the menu with its hide-apps item.
        getMenuInflater().inflate(R.menu.folder_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Set<String> hiddenApps;
        Checks.checkParam(menuItem, "item");
        // Any item not handled here goes only to super.
        switch (menuItem.getItemId()) {
            case R.id.action_hide_app:
                // Checked means hiding is on. Unticking turns it off and removes from the hidden
                // set each component that is selected in any folder; an app selected in two
                // folders is removed once.
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                    AppPreferences.setHideApps(getApplicationContext(), false);
                    hiddenApps = AppPreferences.getHiddenApps(getApplicationContext());
                    for (FolderItem folder : this.folders) {
                        for (FolderEntry entry : folder.getEntries()) {
                            if (entry.isSelected()) {
                                hiddenApps.remove(entry.getComponent());
                            }
                        }
                    }
                } else {
                    menuItem.setChecked(true);
                    // Turning hiding on adds the selected component of every entry in every
                    // folder; the set ignores duplicates.
                    AppPreferences.setHideApps(getApplicationContext(), true);
                    hiddenApps = AppPreferences.getHiddenApps(getApplicationContext());
                    for (FolderItem folder : this.folders) {
                        for (FolderEntry entry : folder.getEntries()) {
                            if (entry.isSelected()) {
                                hiddenApps.add(entry.getComponent());
                            }
                        }
                    }
                }
                // Both branches write the changed set back to preferences.
                AppPreferences.setHiddenApps(getApplicationContext(), hiddenApps);
                break;
            case android.R.id.home:
                // Sets the shared closeToHome flag, then closes with no transition animation.
                LauncherFlags.closeToHome = true;

                finish();
                overridePendingTransition(0, 0);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again on return from AddFolderActivity. Clearing first stops
        // rows from being added twice, and with nothing stored the current list is kept as it is.
        if (AppPreferences.getFolderJson(getApplicationContext()) != null) {
            this.folders.clear();
            this.folders.addAll(new Gson().fromJson(AppPreferences.getFolderJson(getApplicationContext()), new FolderListToken().getType()));
            if (this.folderAdapter != null) {
                this.folderAdapter.notifyDataSetChanged();
            } else {
                Checks.throwUninitialized("folderAdapter");
            }
        }
    }

    private final void openAddFolder() {
        // Passes no extra, so AddFolderActivity starts a new folder from all registered apps.
        ActivityNavigator.start(this, AddFolderActivity.class, new ExtraPair[0]);
    }
}
