/*
 * Null-safe comparisons shared by the module's code.
 */
package net.renvezo.darkapps.core;

public final class Checks {
    private Checks() {
    }

    public static boolean equalsSafe(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean areEqual(Object first, Object second) {
        return equalsSafe(first, second);
    }
}
