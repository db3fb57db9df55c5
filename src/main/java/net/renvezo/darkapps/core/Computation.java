/*
 * A deferred computation that execute runs.
 */
package net.renvezo.darkapps.core;

public interface Computation {
    Object execute();
}
