/*
 * Wraps a HashMap of entries; lookup casts the value mapped to a key and gives null when the key
 * is absent.
 */
package net.renvezo.darkapps.core;

import java.util.HashMap;

public final class ObjectRegistry extends IterableEntryMap {
    public final HashMap entries = new HashMap();

    public final MapNode lookup(Object obj) {
        return (MapNode) entries.get(obj);
    }
}
