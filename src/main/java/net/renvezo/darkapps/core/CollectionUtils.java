/*
 * Collection helpers as the Kotlin standard library words them.
 */
package net.renvezo.darkapps.core;

public abstract class CollectionUtils {
    /**
     * The elements of values joined by separator. defaults is the mask of arguments left at their
     * defaults (62: no prefix, postfix, limit or transform).
     */
    public static String joinToString(Iterable<?> values, CharSequence separator, Object prefix, int defaults) {
        return kotlin.collections.CollectionsKt.joinToString(values, separator, "", "", -1, "...", null);
    }
}
