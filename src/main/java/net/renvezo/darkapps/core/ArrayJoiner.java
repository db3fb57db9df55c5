/*
 * Lists made from arrays.
 */
package net.renvezo.darkapps.core;

import java.util.List;

public abstract class ArrayJoiner {
    public static List fromArray(Object[] values) {
        return ArrayUtils.asList(values);
    }
}
