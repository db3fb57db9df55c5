/*
 * What a StateListener follows.
 */
package net.renvezo.darkapps.core;

public interface StateOwner {
}
