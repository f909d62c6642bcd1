package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Inverts a map to value -> key and back, so each value is kept once (with one of its keys), in
 * value order.
 */
public class MapInverter {

    public static <K, V extends Comparable<? super V>> HashMap<K, V> invert(HashMap<K, V> map) {
        TreeMap<V, K> inverted = new TreeMap<>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            inverted.put(entry.getValue(), entry.getKey());
        }
        HashMap<K, V> back = new LinkedHashMap<>();
        for (Map.Entry<V, K> entry : inverted.entrySet()) {
            back.put(entry.getValue(), entry.getKey());
        }
        return back;
    }
}
