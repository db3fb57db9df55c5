/*
 * A piece of work without arguments. call does it and answers its result; run does it for a
 * caller that wants none. A class that only shares this type with its callers does nothing.
 */
package net.renvezo.darkapps.core;

public interface Callback extends Runnable {
    default Object call() {
        return null;
    }

    default Object invoke() {
        return call();
    }

    @Override
    default void run() {
        call();
    }
}
