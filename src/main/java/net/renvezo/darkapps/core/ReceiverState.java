/*
 * A state handed from a StateDispatcher to a StateReceiver.
 */
package net.renvezo.darkapps.core;

public interface ReceiverState {
}
