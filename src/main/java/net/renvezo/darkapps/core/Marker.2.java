/*
 * Empty marker interface: implementing it adds no methods.
 */
package net.renvezo.darkapps.core;

public interface Marker {}
