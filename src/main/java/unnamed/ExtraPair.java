package unnamed;

/**
 * A string extra to put on an Intent.
 */
public class ExtraPair {
    final String key;
    final String value;

    ExtraPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static ExtraPair of(String key, String value) {
        return new ExtraPair(key, value);
    }
}
