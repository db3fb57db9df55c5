/*
 * A function of one value, such as a block run against an open DexKitBridge.
 */
package net.renvezo.darkapps.core;

public interface UnaryFunction {
    Object invoke(Object value);
}
