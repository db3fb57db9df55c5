/*
 * Lists made from arrays.
 */
package net.renvezo.darkapps.core;

import java.util.List;

public abstract class ArrayJoiner {
    public static List fromArray(Object[] values) {
        return ArrayUtils.asList(values);
    }

    /** The element at index, or null outside the array. */
    public static Object at(Object[] values, int index) {
        return index >= 0 && index < values.length ? values[index] : null;
    }

    /** The elements after the first count. */
    public static List dropFirst(Object[] values, int count) {
        return ArrayUtils.asList(values).subList(Math.min(count, values.length), values.length);
    }
}
