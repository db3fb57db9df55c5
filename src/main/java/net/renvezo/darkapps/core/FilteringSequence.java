/*
 * The values of a sequence for which the predicate answers sendWhen.
 */
package net.renvezo.darkapps.core;

import java.util.Iterator;

public final class FilteringSequence implements ItemSequence {
    private final FilterSequence filter;

    public FilteringSequence(ItemSequence source, boolean sendWhen, ObjectFunction predicate) {
        filter = new FilterSequence(source, sendWhen, predicate);
    }

    @Override
    public Iterator iterator() {
        return filter.iterator();
    }
}
