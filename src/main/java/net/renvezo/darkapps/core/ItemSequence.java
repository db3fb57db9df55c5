/*
 * A lazily computed sequence of values.
 */
package net.renvezo.darkapps.core;

public interface ItemSequence extends Iterable {
}
