package net.renvezo.darkapps.core;

/**
 * Marker interface without members.
 */
public interface Marker4 {
}
