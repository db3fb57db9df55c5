/*
 * Marker interface with no members; it only tags the types that implement it.
 */
package net.renvezo.darkapps.core;

public interface CallbackMarker {
}
