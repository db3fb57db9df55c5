/*
 * Deferred call: set provider, packageName and files, then execute passes all three to
 * DexKitProvider.discoverBindings and returns its result.
 */
package net.renvezo.darkapps.core;

import java.util.List;

import net.renvezo.darkapps.compat.DexKitProvider;

public final class DexKitQuery implements Computation {
    public DexKitProvider provider;
    public String packageName;
    public List files;

    @Override
    public final Object execute() {
        return DexKitProvider.discoverBindings(provider, packageName, files);
    }
}
