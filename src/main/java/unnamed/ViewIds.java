/*
 * Gives the folder screens their view ids under ViewIds.Id, each constant holding the R.id value
 * of the same name, so they match the ids in the folder layouts.
 */
package unnamed;

import com.universallauncher.universallauncher.R;

/**
 * The folder screens' view ids: the same ids as R.id.
 */
public class ViewIds {

    public static class Id {
        public static final int folder_title = R.id.folder_title;
        public static final int save_folder = R.id.save_folder;
        public static final int remove_folder = R.id.remove_folder;
        public static final int recycler_app_folder = R.id.recycler_app_folder;
        public static final int add_folder = R.id.add_folder;
        public static final int recycler_folder = R.id.recycler_folder;
    }
}
