package unnamed;

public class ExtraPairs {
    public static ExtraPair of(String key, String value) {
        return new ExtraPair(key, value);
    }
}
