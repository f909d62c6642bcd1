package unnamed;

import java.util.Comparator;
import java.util.function.Function;

public class Comparators {

    /** Orders items by the key the selector gives. */
    public static <T, K extends Comparable<? super K>> Comparator<T> byKey(Function<T, K> selector) {
        return Comparator.comparing(selector);
    }
}
