package com.android.launcher3.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.FolderItem;

/**
 * Gives Gson the full ArrayList<FolderItem> type for the first load in onCreate.
 */
public final class FolderListLoadToken extends TypeToken<ArrayList<FolderItem>> {
    FolderListLoadToken() {}
}
