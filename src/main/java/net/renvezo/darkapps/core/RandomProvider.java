/*
 * Supplies a Random by returning whatever threadLocal currently holds, cast to Random.
 */
package net.renvezo.darkapps.core;

import java.util.Random;

public final class RandomProvider extends RandomWrapper {
    public RandomThreadLocal threadLocal;

    @Override
    public final Random getRandom() {
        Object randomObject = this.threadLocal.get();
        return (Random) randomObject;
    }
}
