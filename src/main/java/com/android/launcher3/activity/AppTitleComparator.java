/*
 * Orders FolderAppInfo rows by passing each app's title string to the wrapped comparator.
 */
package com.android.launcher3.activity;

import java.util.Comparator;

public final class AppTitleComparator<T> implements Comparator<T> {
    final Comparator comparator;

    public AppTitleComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(T t, T t2) {
        // Casts both arguments, so any element other than FolderAppInfo throws ClassCastException.
        String title = ((AddFolderActivity.FolderAppInfo) t).getApp().title.toString();
        String otherTitle = ((AddFolderActivity.FolderAppInfo) t2).getApp().title.toString();

        return comparator.compare(title, otherTitle);
    }
}
