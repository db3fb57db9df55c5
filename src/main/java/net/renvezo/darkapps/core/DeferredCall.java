/*
 * Runnable that calls handle on target with the stored code; both fields must be set before run.
 */
package net.renvezo.darkapps.core;

public final class DeferredCall implements Runnable {
    public byte code;
    public ColorUtils target;

    @Override // java.lang.Runnable
    public final void run() {
        this.target.handle(this.code);
    }
}
