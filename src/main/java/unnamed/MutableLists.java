package unnamed;

import java.util.Collection;

public class MutableLists {

    /** The collection itself, to be changed in place. */
    public static <T> Collection<T> asMutable(Collection<T> collection) {
        return collection;
    }
}
