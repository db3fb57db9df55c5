/*
 * Sizes for lists built from an Iterable: its size when it is a Collection, else 10.
 */
package net.renvezo.darkapps.core;

import java.util.Collection;

public abstract class CollectionSizes {
    public static int sizeOrDefault(Iterable values) {
        return values instanceof Collection ? ((Collection) values).size() : 10;
    }

    public static int sizeOf(Iterable values) {
        return sizeOrDefault(values);
    }
}
