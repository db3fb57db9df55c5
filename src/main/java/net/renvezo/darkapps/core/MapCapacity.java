/*
 * Sizes hash maps so that they hold a number of entries without growing, and fills them.
 */
package net.renvezo.darkapps.core;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapCapacity {
    /** The capacity at which a map of the default load factor 0.75 holds size entries. */
    public static int capacityFor(int size) {
        return size < 3 ? size + 1 : (int) (size / 0.75F + 1.0F);
    }

    /** A map of the pairs, in their order. */
    public static Map mapOf(ObserverBinding[] pairs) {
        Map map = new LinkedHashMap(capacityFor(pairs.length));
        for (ObserverBinding pair : pairs) {
            map.put(pair.fingerprint, pair.value);
        }
        return map;
    }

    /** Puts each pair's first value as key with its second value. */
    public static void putPairs(Map map, ValuePair[] pairs) {
        for (ValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }
}
