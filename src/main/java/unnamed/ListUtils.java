/*
 * A sorting helper that leaves the caller's collection as it was.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class ListUtils {

    /** A sorted copy of the items. */
    public static <T> ArrayList<T> sorted(Collection<T> items, Comparator<? super T> comparator) {
        // Sorting a copy means the input, even an unmodifiable one, is never reordered.
        ArrayList<T> copy = new ArrayList<>(items);
        copy.sort(comparator);
        return copy;
    }
}
