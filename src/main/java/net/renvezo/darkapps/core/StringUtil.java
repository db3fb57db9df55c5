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

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /** Whether text holds part, ignoring case when asked. */
    public static boolean contains(String text, String part, boolean ignoreCase) {
        return kotlin.text.StringsKt.contains(text, part, ignoreCase);
    }

    /** The part of text before the first c, or all of text when it holds no c. */
    public static String substringBefore(String text, char c) {
        int index = text.indexOf(c);
        return index < 0 ? text : text.substring(0, index);
    }

    /** True for an empty text or one of whitespace only. */
    public static boolean isBlank(String text) {
        return text.isBlank();
    }
}
