/*
 * Declares an empty interface with no methods, used only as a type.
 */
package net.renvezo.darkapps.core;

public interface UnusedMarker {
}
