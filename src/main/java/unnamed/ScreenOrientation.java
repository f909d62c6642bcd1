package unnamed;

/** The night-mode setter under the name the alvidex screens use. */
public class ScreenOrientation extends ThemeManager {
}
