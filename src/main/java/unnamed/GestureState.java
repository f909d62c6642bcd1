package unnamed;

/**
 * The launcher's "changed" flags, with the two that only the alvidex screens raise.
 */
public class GestureState extends LauncherFlags {
    public static boolean needsRefresh;
    public static boolean googleNowChanged;
}
