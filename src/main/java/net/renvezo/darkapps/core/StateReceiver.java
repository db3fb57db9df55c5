/*
 * Takes a state that a StateDispatcher hands on.
 */
package net.renvezo.darkapps.core;

public interface StateReceiver {
    void receive(ReceiverState state);
}
