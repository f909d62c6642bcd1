package unnamed;

/** The shared helpers under the name the promotion row uses (getScreenHeight). */
public class DisplayUtils extends UiUtils {
}
