/*
 * Picks single elements out of lists.
 */
package net.renvezo.darkapps.core;

import java.util.List;
import java.util.NoSuchElementException;

public abstract class CollectionHelpers {
    /** The list's only element, or null when it has none or several. */
    public static Object elementOrNull(List list) {
        return list.size() == 1 ? list.get(0) : null;
    }

    public static Object firstElement(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }
}
