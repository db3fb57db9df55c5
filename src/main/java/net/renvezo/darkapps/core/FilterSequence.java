/*
 * The values of source for which predicate answers sendWhen, in order, read as the sequence is
 * iterated.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Each iterator call starts a fresh pass over source, so predicate runs again on every pass.
 */
public final class FilterSequence implements Iterable {
    public final Iterable source;
    public final boolean sendWhen;
    public final ObjectFunction predicate;

    public FilterSequence(Iterable source, boolean sendWhen, ObjectFunction predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        Iterator values = source.iterator();
        return new Iterator() {
            private Object next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                // Values are pulled from source until one matches or source runs out; with
                // sendWhen false and predicate "is even", source 1, 2, 3 gives 1, then 3.
                while (!ready && values.hasNext()) {
                    Object value = values.next();
                    // The answer is unboxed, so a predicate returning null throws
                    // NullPointerException.
                    if ((Boolean) predicate.apply(value) == sendWhen) {
                        next = value;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public Object next() {
                // Calling hasNext here lets next work without a prior hasNext, and clearing ready
                // hands each value out only once.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return next;
            }
        };
    }
}
