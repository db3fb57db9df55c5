/*
 * Hands a state on to a receiver.
 */
package net.renvezo.darkapps.core;

public interface StateDispatcher {
    void dispatch(StateReceiver adapter, ReceiverState loadStates);
}
