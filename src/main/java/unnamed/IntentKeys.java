package unnamed;

/**
 * The names of the Intent extras the screens pass on.
 */
public class IntentKeys {

    /** The folder to edit, as JSON. */
    public static class FolderExtra {
        public static String key() {
            return "folder";
        }
    }
}
