/*
 * compareTo follows declaration order, so DESTROYED ranks lowest and RESUMED highest.
 */
package net.renvezo.darkapps.core;

/**
 * Lifecycle states, ordered from destroyed to resumed.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

}
