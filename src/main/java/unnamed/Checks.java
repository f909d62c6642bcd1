/*
 * Guards that throw when a value is null or a late-set property is unset, with a message naming
 * it; areEqual counts two nulls as equal and a null as never equal to a non-null value.
 */
package unnamed;

/**
 * The null and state checks the folder screens make.
 */
public class Checks {

    public static void checkParam(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter " + name + " must not be null");
        }
    }

    public static void checkExpression(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
