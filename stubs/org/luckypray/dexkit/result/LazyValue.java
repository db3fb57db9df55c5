/*
 * Part of the DexKit stand-in: a value worked out on its first read, get().
 */
package org.luckypray.dexkit.result;

import java.util.function.Supplier;

public final class LazyValue<T> {
    private Supplier<T> source;
    private T value;

    public LazyValue(Supplier<T> source) {
        this.source = source;
    }

    public synchronized T get() {
        if (source != null) {
            value = source.get();
            source = null;
        }
        return value;
    }
}
