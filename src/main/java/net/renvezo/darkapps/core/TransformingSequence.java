/*
 * The values of source, each mapped through function as it is reached.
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
        Iterator values = source.iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return values.hasNext();
            }

            @Override
            public Object next() {
                return function.apply(values.next());
            }
        };
    }
}
