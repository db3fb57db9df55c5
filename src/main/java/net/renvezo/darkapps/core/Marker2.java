/*
 * Declares no members, so implementing it adds only the type.
 */
package net.renvezo.darkapps.core;

public interface Marker2 {
}
