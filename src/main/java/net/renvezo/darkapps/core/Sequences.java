/*
 * Helpers that turn an enumeration iterator into a sequence and collect a sequence into a list.
 */
package net.renvezo.darkapps.core;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class Sequences extends SequencesBase {
    /**
     * Wraps the iterator in an IteratorSequence, stores that in an AtomicReference inside a
     * OnceSequence, and returns the OnceSequence.
     */
    public static ItemSequence toSequence(EnumerationIterator enumerationIterator) {
        IteratorSequence iteratorSequence = new IteratorSequence((byte) 2);
        iteratorSequence.iterator = enumerationIterator;
        // The store-store fence orders the field writes before the later stores that publish the
        // object.
        VarHandle.storeStoreFence();
        OnceSequence onceSequence = new OnceSequence();
        onceSequence.reference = new AtomicReference(iteratorSequence);
        VarHandle.storeStoreFence();
        return onceSequence;
    }

    /**
     * Consumes the sequence's iterator once: empty yields EmptyList.INSTANCE, a single element
     * yields ColorUtils.listOf of it, and two or more are copied into a new ArrayList in iteration
     * order.
     */
    public static List toList(ItemSequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return ColorUtils.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
