/*
 * Tells a StateListener of a change of its owner.
 */
package net.renvezo.darkapps.core;

public interface ListenerNotifier {
    void notifyListener(StateListener listener, StateOwner owner);
}
