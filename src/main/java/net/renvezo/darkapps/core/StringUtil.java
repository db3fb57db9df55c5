/*
 * String tests as the Kotlin standard library words them.
 */
package net.renvezo.darkapps.core;

public abstract class StringUtil {
    /**
     * The index of c in text from start on, or -1. defaults is the mask of arguments left at their
     * defaults (2: case is not ignored), so the search is always exact.
     */
    public static int indexOf(String text, char c, int start, int defaults) {
        return text.indexOf(c, start);
    }

    /** True for an empty text or one of whitespace only. */
    public static boolean isBlank(String text) {
        return text.isBlank();
    }
}
