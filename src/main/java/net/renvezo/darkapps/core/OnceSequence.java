/*
 * Hands its sequence out once; asking for a second walk throws.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceSequence implements ItemSequence {
    public AtomicReference reference;

    @Override
    public Iterator iterator() {
        ItemSequence sequence = (ItemSequence) reference.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
