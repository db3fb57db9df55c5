/*
 * Collection helpers as the Kotlin standard library words them.
 */
package net.renvezo.darkapps.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class CollectionUtils {
    /**
     * The elements of values joined by separator. defaults is the mask of arguments left at their
     * defaults (62: no prefix, postfix, limit or transform).
     */
    public static String joinToString(Iterable<?> values, CharSequence separator, Object prefix, int defaults) {
        return kotlin.collections.CollectionsKt.joinToString(values, separator, "", "", -1, "...", null);
    }

    /** The first element; an empty list throws. */
    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The only element, or null when there are none or several. */
    public static Object singleOrNull(List list) {
        return list.size() == 1 ? list.get(0) : null;
    }

    public static List listOf(Object[] values) {
        return ArrayUtils.asList(values);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /** A new list of the elements of values, in their order. */
    public static List toList(Iterable values) {
        return SequenceUtils.toList(values);
    }

    /** A new set of the elements of values, in their first order. */
    public static Set toSet(Iterable values) {
        return new LinkedHashSet(SequenceUtils.toList(values));
    }

    /** A new list of the elements of list followed by those of more. */
    public static List plus(List list, Object[] more) {
        ArrayList result = new ArrayList(list);
        result.addAll(Arrays.asList(more));
        return result;
    }
}
