/*
 * Deferred call: set provider, query and keys, then execute passes all three to
 * DexKitProvider.resolveBindings and returns its result.
 */
package net.renvezo.darkapps.core;

import java.util.List;

import net.renvezo.darkapps.compat.DexKitProvider;

public final class DexKitQuery implements Computation {
    public DexKitProvider provider;
    public String query;
    public List keys;

    @Override
    public final Object execute() {
        return DexKitProvider.resolveBindings(provider, query, keys);
    }
}
