/*
 * The outcome of a step that threw: the throwable it threw.
 */
package net.renvezo.darkapps.core;

public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
