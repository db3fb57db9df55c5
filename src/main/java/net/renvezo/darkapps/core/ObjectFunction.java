/*
 * A function of one value, used as mapper, selector and predicate (a predicate answers a Boolean).
 */
package net.renvezo.darkapps.core;

public interface ObjectFunction {
    Object apply(Object o);
}
