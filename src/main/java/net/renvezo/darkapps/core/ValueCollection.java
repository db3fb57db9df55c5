/*
 * Live view of an ArrayMap's values. Reads, clearing and removals go straight to the backing map,
 * while adding throws because a value cannot exist without a key. Every mutating operation except
 * clear first calls checkMutable on the map, so the map's own rule decides whether changes are
 * allowed.
 */
package net.renvezo.darkapps.core;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public final class ValueCollection extends AbstractCollection implements Collection, CollectionMarker {
    public final ArrayMap map;

    public ValueCollection(final ArrayMap v) {
        this.map = v;
    }

    @Override
    public final boolean add(final Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(final Collection elements) {
        // requireNonNull makes a null argument fail with NullPointerException before the
        // unsupported-operation error.
        Objects.requireNonNull(elements);
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(final Object element) {
        return this.map.containsValue(element);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        final ArrayMap map = this.map;
        return new MapIterator(map, (byte) 2);
    }

    @Override
    public final boolean remove(final Object element) {
        this.map.checkMutable();
        final int indexOfValue;
        // Only the single entry at the index indexOfValue reports is removed, so with duplicate
        // values one entry goes per call.
        if ((indexOfValue = this.map.indexOfValue(element)) >= 0) {
            this.map.removeAt(indexOfValue);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(final Collection elements) {
        Objects.requireNonNull(elements);
        this.map.checkMutable();
        // AbstractCollection.removeAll walks iterator() and removes through it, so removal here
        // depends on MapIterator supporting remove.
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(final Collection elements) {
        Objects.requireNonNull(elements);
        this.map.checkMutable();
        return super.retainAll(elements);
    }

    @Override
    public final int size() {
        // Size is read directly from the map's size field rather than by counting.
        return this.map.size;
    }
}
