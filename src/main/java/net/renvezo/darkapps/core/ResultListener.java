/*
 * Single-method callback, so a lambda can implement it.
 */
package net.renvezo.darkapps.core;

public interface ResultListener {
    void onResult(ResultData result);
}
