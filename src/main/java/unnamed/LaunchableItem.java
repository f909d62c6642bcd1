package unnamed;

/**
 * An item of the launcher that opens an app: the lock panels take it (getTargetComponent and
 * getComponent name the app's component).
 */
public class LaunchableItem extends ItemInfo {

    public LaunchableItem(IconPackInfo app) {
        super(app.label, app.icon, app.componentName, app.packageContext);
    }
}
