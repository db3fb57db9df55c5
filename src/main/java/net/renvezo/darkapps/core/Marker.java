/*
 * A type with no methods; implementing it adds only this type to a class. VALUE is one instance,
 * for maps used as sets.
 */
package net.renvezo.darkapps.core;

public interface Marker {
    /** A value that is stored where only the presence of a key counts. */
    Marker VALUE = new Marker() {
    };
}
