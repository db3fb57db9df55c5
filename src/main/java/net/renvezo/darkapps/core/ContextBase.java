/*
 * Subclass of ColorUtils that only forwards its Checks argument to the superclass constructor.
 */
package net.renvezo.darkapps.core;

public final class ContextBase extends ColorUtils {
    public ContextBase(Checks checks) {
        super(checks);
    }
}
