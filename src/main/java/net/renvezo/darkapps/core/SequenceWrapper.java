/*
 * A sequence over the values of source, an Iterable; kind 1 is the only kind in use.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;

public final class SequenceWrapper implements Iterable {
    public final byte kind;
    public Iterable source;

    public SequenceWrapper(byte kind) {
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        return source.iterator();
    }
}
