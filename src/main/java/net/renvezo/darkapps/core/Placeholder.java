/*
 * Empty interface: it declares no methods, so implementers provide nothing.
 */
package net.renvezo.darkapps.core;

public interface Placeholder {
}
