package com.android.launcher3.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.FolderItem;

/**
 * Gives Gson the full ArrayList<FolderItem> type for the first load in onCreate and the reload in
 * onResume, so saveFolder and removeFolder can parse the stored list.
 */
public final class FolderListToken extends TypeToken<ArrayList<FolderItem>> {
    FolderListToken() {}
}
