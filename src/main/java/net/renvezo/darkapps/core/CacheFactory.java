/*
 * Creates the value a map lacks for a key (kind 0: through delegate).
 */
package net.renvezo.darkapps.core;

import java.util.function.Function;

public final class CacheFactory implements Function {
    public final byte kind;
    public ObjectFunction delegate;

    public CacheFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object key) {
        return delegate.apply(key);
    }
}
