/*
 * A function of one value, used as mapper, selector and predicate (a predicate answers a Boolean).
 * An implementation writes apply or invoke, and the other hands on to it.
 */
package net.renvezo.darkapps.core;

public interface ObjectFunction extends UnaryFunction {
    default Object apply(Object o) {
        return invoke(o);
    }

    @Override
    default Object invoke(Object o) {
        return apply(o);
    }
}
