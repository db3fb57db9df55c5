/*
 * The values of source, each mapped through function (DerivedSequence's mapping).
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;

public final class TransformingSequence implements ItemSequence {
    public final byte kind;
    public ItemSequence source;
    public ObjectFunction function;

    public TransformingSequence(byte kind) {
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        // Each call builds a new DerivedSequence from the current source and function, so a change
        // to either field shows in the next iteration.
        DerivedSequence mapped = new DerivedSequence((byte) 2);
        mapped.source = source;
        mapped.selector = function;
        return mapped.iterator();
    }
}
