package com.android.launcher3.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.FolderItem;

/**
 * Gives Gson the full ArrayList<FolderItem> type, so removeFolder can parse the stored list.
 */
public final class FolderListRemoveToken extends TypeToken<ArrayList<FolderItem>> {
    FolderListRemoveToken() {}
}
