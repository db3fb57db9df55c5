/*
 * Walks the list of delegate backwards: next is the delegate's previous.
 */
package net.renvezo.darkapps.core;

import java.util.ListIterator;

/**
 * Presents delegate in reverse: each forward step calls the delegate's backward counterpart, so a
 * delegate placed at the end of its list yields the last element first.
 */
public final class ListIteratorWrapper implements ListIterator {
    public final ListIterator delegate;

    public ListIteratorWrapper(ListIterator delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasPrevious();
    }

    @Override
    public Object next() {
        return delegate.previous();
    }

    @Override
    public boolean hasPrevious() {
        return delegate.hasNext();
    }

    @Override
    public Object previous() {
        return delegate.next();
    }

    @Override
    public int nextIndex() {
        // Indexes stay the delegate's own: with three elements and the delegate at the end,
        // nextIndex answers 2, not 0.
        return delegate.previousIndex();
    }

    @Override
    public int previousIndex() {
        return delegate.nextIndex();
    }

    @Override
    public void remove() {
        // Changes are refused, so the list cannot be altered through this iterator.
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object o) {
        throw new UnsupportedOperationException();
    }
}
