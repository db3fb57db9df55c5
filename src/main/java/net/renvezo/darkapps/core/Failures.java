/*
 * Throws for arguments out of range.
 */
package net.renvezo.darkapps.core;

public abstract class Failures {
    /** Throws for a negative character count, such as one asked of drop. */
    public static void negativeCount(int count, String message) {
        invalidCount(count, message);
    }

    /** Throws for a negative element count, such as one asked of take or drop. */
    public static void invalidCount(int count, String message) {
        throw new IllegalArgumentException(message + count + " is less than zero.");
    }
}
