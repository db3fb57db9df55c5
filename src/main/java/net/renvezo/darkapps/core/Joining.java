/*
 * Appends elements to a builder between a prefix and a postfix, separated, as Kotlin's joinTo
 * does; a null transform appends each element's text.
 */
package net.renvezo.darkapps.core;

public abstract class Joining {
    public static StringBuilder joinTo(Iterable values, StringBuilder builder, CharSequence separator, CharSequence prefix,
            CharSequence postfix, CharSequence truncated, ObjectFunction transform) {
        kotlin.jvm.functions.Function1<Object, CharSequence> mapping =
                transform == null ? null : value -> (CharSequence) transform.apply(value);
        return kotlin.collections.CollectionsKt.joinTo(values, builder, separator, prefix, postfix, -1, truncated, mapping);
    }
}
