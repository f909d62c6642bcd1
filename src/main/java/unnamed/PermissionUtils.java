package unnamed;

/**
 * The permission checks under the name the launcher panels use (checkSelfPermission).
 */
public class PermissionUtils extends PermissionHelper {
}
