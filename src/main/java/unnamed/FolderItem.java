package unnamed;

import java.util.ArrayList;

/**
 * A folder: its title and its entries, stored as JSON with Gson.
 */
public class FolderItem {
    private final String title;
    private final ArrayList<FolderEntry> entries;

    public FolderItem(String title, ArrayList<FolderEntry> entries) {
        this.title = title;
        this.entries = entries;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<FolderEntry> getEntries() {
        return entries;
    }
}
