/*
 * Declares no members; implementing it adds only this type to a class.
 */
package net.renvezo.darkapps.core;

public interface Marker {
}
