/*
 * A value together with the fingerprint it was computed for.
 */
package net.renvezo.darkapps.core;

public final class ObserverBinding {
    public final Object fingerprint;
    public final Object value;

    public ObserverBinding(Object fingerprint, Object value) {
        this.fingerprint = fingerprint;
        this.value = value;
    }
}
