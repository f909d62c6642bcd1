package com.android.launcher3.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.FolderItem;

/**
 * Gives Gson the full ArrayList<FolderItem> type for the reload in onResume.
 */
public final class FolderListReloadToken extends TypeToken<ArrayList<FolderItem>> {
    FolderListReloadToken() {}
}
