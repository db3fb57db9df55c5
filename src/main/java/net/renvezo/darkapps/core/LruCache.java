/*
 * A map that keeps at most as many entries as its initial capacity, dropping the least recently
 * used (kind 1: access order).
 */
package net.renvezo.darkapps.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache extends LinkedHashMap {
    private final int limit;
    public final byte kind;

    public LruCache(int capacity, float loadFactor, boolean accessOrder, byte kind) {
        super(capacity, loadFactor, accessOrder);
        this.limit = capacity;
        this.kind = kind;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > limit;
    }
}
