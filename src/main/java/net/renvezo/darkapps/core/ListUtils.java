/*
 * Appends every element of elements to the end of arrayList, in their iteration order.
 */
package net.renvezo.darkapps.core;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtils extends CollectionHelpers {
    public static void addAllNonNull(ArrayList arrayList, List elements) {
        arrayList.addAll(elements);
    }
}
