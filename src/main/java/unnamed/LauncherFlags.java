package unnamed;

/**
 * The "changed" flags that the settings screens raise for the launcher to act on.
 */
public class LauncherFlags {
    public static boolean settingsChanged;
    public static boolean needsReload;
    public static boolean reloadRequired;
    public static boolean textSizeChanged;
    public static boolean iconSizeChanged;
    public static boolean dockLayoutChanged;
    public static boolean skipLock;
    public static boolean closeToHome;
    public static boolean themeChanged;
    public static boolean predictedAppsChanged;
    public static boolean nowIntegrationChanged;
    public static boolean needsRefresh;
}
