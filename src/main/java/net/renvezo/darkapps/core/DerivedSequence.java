/*
 * A sequence made from source through selector, by kind: 0 keeps the first value for each key
 * that selector gives, 1 joins the sequences that selector gives for each value, and 3 gives
 * selector's result for each value. Nothing runs until the sequence is iterated.
 */
package net.renvezo.darkapps.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class DerivedSequence implements Iterable {
    public final byte kind;
    public Iterable source;
    public ObjectFunction selector;

    public DerivedSequence(byte kind) {
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        ArrayList values = new ArrayList();
        HashSet<Object> keys = new HashSet<>();
        for (Object value : source) {
            switch (kind) {
                case 0:
                    if (keys.add(selector.apply(value))) {
                        values.add(value);
                    }
                    break;
                case 1:
                    for (Object inner : (Iterable) selector.apply(value)) {
                        values.add(inner);
                    }
                    break;
                default:
                    values.add(selector.apply(value));
            }
        }
        return values.iterator();
    }
}
