/*
 * Gives byte arrays a total order for sorted collections. Bytes are compared as signed values.
 */
package net.renvezo.darkapps.core;

import java.util.Comparator;

/**
 * Orders byte arrays by length first, then by the first differing byte.
 *
 * <p>{@link #compare(Object, Object)} returns the length difference when lengths differ, otherwise the difference of
 * the first pair of unequal bytes, or {@code 0} when the arrays are equal.</p>
 */
public final class ByteArrayComparator implements Comparator<Object> {

    @Override
    public final int compare(Object first, Object second) {
        byte[] left = (byte[]) first;
        byte[] right = (byte[]) second;
        if (left.length != right.length) {
            // Array lengths are non-negative ints, so this subtraction cannot overflow.
            return left.length - right.length;
        }
        for (int index = 0; index < left.length; index++) {
            byte leftByte = left[index];
            byte rightByte = right[index];
            if (leftByte != rightByte) {
                // Bytes are signed, so 0x80 (-128) sorts before 0x01. The difference of two bytes
                // always fits in an int.
                return leftByte - rightByte;
            }
        }
        return 0;
    }
}
