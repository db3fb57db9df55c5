/*
 * A holder of one value that is shared between callbacks.
 */
package net.renvezo.darkapps.core;

public final class ColorTint {
    public Object value;
}
