package unnamed;

/** The night-mode setter under another name. */
public class NightModeDelegate extends ThemeManager {
}
