/*
 * A method of one argument bound to its receiver, used as a predicate. Kind 4 is
 * ApiProfiles.isComposeColorClass(ClassData).
 */
package net.renvezo.darkapps.core;

import org.luckypray.dexkit.result.ClassData;

public final class BoundReference implements ObjectFunction {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final byte kind;

    public BoundReference(Object receiver, Class owner, String name, String signature, byte kind) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        return ApiProfiles.isComposeColorClass((ClassData) o);
    }
}
