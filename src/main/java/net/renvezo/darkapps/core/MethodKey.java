/*
 * A hash key pairing a type byte with a reflected method. Only the method's name is compared, so
 * overloads that share a name give equal keys. method must be non-null.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Method;

/**
 * Key made of a type byte and a method, compared by the method's name.
 */
public final class MethodKey {
    public byte type;
    public Method method;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MethodKey) {
                MethodKey key = (MethodKey) other;
                if (this.type != key.type || !this.method.getName().equals(key.method.getName())) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same two parts as equals, which keeps it consistent. For example, type 2 adds
        // 62 to the name's hash.
        return this.method.getName().hashCode() + this.type * 31;
    }

}
