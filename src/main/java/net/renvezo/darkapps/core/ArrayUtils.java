/*
 * Array helpers as the Kotlin standard library words them.
 */
package net.renvezo.darkapps.core;

import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils {
    /** A fixed-size list backed by values. */
    public static List asList(Object[] values) {
        return Arrays.asList(values);
    }

    public static List toList(Object[] values) {
        return asList(values);
    }

    /** The last count elements. */
    public static List takeLast(Object[] values, int count) {
        return asList(values).subList(Math.max(0, values.length - count), values.length);
    }

    public static List listOf(Object[] values) {
        return asList(values);
    }
}
