package unnamed;

import com.android.launcher3.Launcher;
import com.android.launcher3.folder.FolderIcon;

/** The fingerprint panel's sensor listener for a locked folder: a recognised finger opens it. */
public class FolderFingerprintHandler extends PackageFingerprintHandler {
    private final FolderIcon folderIcon;

    public FolderFingerprintHandler(Launcher launcher, FolderIcon folderIcon) {
        super(launcher, null);
        this.folderIcon = folderIcon;
    }

    @Override
    protected void open() {
        launcher.openFolder(folderIcon);
    }
}
