/*
 * A sequence over an iterator that already exists, so it can be walked once.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;

public final class IteratorSequence implements ItemSequence {
    public final byte kind;
    public Iterator iterator;

    public IteratorSequence(byte kind) {
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        return iterator;
    }
}
