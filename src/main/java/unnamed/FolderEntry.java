package unnamed;

/**
 * One app of a folder: its flattened component name and whether it is in the folder.
 */
public class FolderEntry {
    private final String component;
    private boolean selected;

    public FolderEntry(String component, boolean selected) {
        this.component = component;
        this.selected = selected;
    }

    public String getComponent() {
        return component;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
