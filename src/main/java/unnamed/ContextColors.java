package unnamed;

/** The colour and drawable getters under another name. */
public class ContextColors extends ResourceUtils {
}
