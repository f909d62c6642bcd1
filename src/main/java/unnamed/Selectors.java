package unnamed;

import java.util.function.Function;

/**
 * Sort keys.
 */
public class Selectors {
    /** A label, compared without regard to case. */
    public static final Function<String, String> LABEL = String::toLowerCase;
}
