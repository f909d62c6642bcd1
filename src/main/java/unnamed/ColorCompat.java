package unnamed;

/** The colour and drawable getters under another name. */
public class ColorCompat extends ResourceUtils {
}
