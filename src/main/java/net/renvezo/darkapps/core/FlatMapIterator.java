/*
 * Flattens a source iterator by mapping each element to an inner iterator and yielding the inner
 * elements in order, skipping elements that map to empty iterators. hasNext and next share a state
 * byte and both rely on advance to reach the next nonempty inner iterator. sourceIterator and
 * mapper must be assigned before the first call.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class FlatMapIterator implements Iterator, CollectionMarker {
    public Iterator sourceIterator;
    public Iterator innerIterator;
    /**
     * 0 means not yet checked, 1 means innerIterator holds a ready element, and 2 means finished.
     */
    public byte state;
    public MapperHolder mapper;
    @Override
    public final Object next() {
        if (this.state == 2) {
            throw new NoSuchElementException();
        }
        if (this.state == 0 && !advance()) {
            throw new NoSuchElementException();
        }
        // Resetting to 0 makes the next hasNext call advance again, because this next() may have
        // drained the inner iterator.
        this.state = 0;
        Iterator inner = this.innerIterator;
        Objects.requireNonNull(inner);
        return inner.next();
    }
    @Override
    public final boolean hasNext() {
        byte s = this.state;
        if (s == 1) {
            return true;
        }
        if (s == 2) {
            return false;
        }
        return advance();
    }
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * The mapper's function is cast to Logger and invoked on each element. Its result is unwrapped
     * through Wrappers.DEFAULT and must be an Iterator, otherwise a ClassCastException surfaces
     * from hasNext or next.
     */
    public final boolean advance() {
        Iterator outer = this.sourceIterator;
        Iterator inner = this.innerIterator;
        if (inner != null && inner.hasNext()) {
            this.state = 1;
            return true;
        }
        while (outer.hasNext()) {
            Object element = outer.next();
            MapperHolder holder = this.mapper;
            Logger logger = (Logger) holder.function;
            Object produced = logger.invoke(element);
            Object raw = Wrappers.DEFAULT.unwrap(produced);
            Iterator it = (Iterator) raw;
            // For example, with outer [a, b], where a maps to an empty iterator and b maps to [x],
            // a is skipped, b's iterator is kept, and x is returned next.
            if (it.hasNext()) {
                this.innerIterator = it;
                this.state = 1;
                return true;
            }
        }
        this.state = 2;
        this.innerIterator = null;
        return false;
    }
}
