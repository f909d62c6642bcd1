package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Swaps a map's keys and values; of values that are equal, one entry is kept. */
public class MapInverter {

    public static <K, V> HashMap<V, K> invert(HashMap<K, V> map) {
        HashMap<V, K> inverted = new HashMap<>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            inverted.put(entry.getValue(), entry.getKey());
        }
        return inverted;
    }
}
