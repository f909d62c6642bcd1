package com.android.launcher3.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.FolderItem;

/**
 * Gives Gson the full ArrayList<FolderItem> type, so saveFolder can parse the stored list.
 */
public final class FolderListSaveToken extends TypeToken<ArrayList<FolderItem>> {
    FolderListSaveToken() {}
}
