/*
 * Runs a sequence to its end.
 */
package net.renvezo.darkapps.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the sequence once from start to end, keeping each value in a new ArrayList in the order
 * met.
 */
public abstract class SequenceUtils {
    public static List toList(Iterable sequence) {
        ArrayList list = new ArrayList();
        for (Object value : sequence) {
            list.add(value);
        }
        return list;
    }
}
