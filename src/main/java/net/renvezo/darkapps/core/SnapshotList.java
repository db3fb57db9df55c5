/*
 * A copy of a list, read from its last element to its first.
 */
package net.renvezo.darkapps.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class SnapshotList extends AbstractList {
    private final List copy;

    public SnapshotList(List list) {
        copy = new ArrayList(list);
    }

    @Override
    public Object get(int index) {
        return copy.get(copy.size() - 1 - index);
    }

    @Override
    public int size() {
        return copy.size();
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ListIteratorWrapper(copy.listIterator(copy.size() - index));
    }
}
