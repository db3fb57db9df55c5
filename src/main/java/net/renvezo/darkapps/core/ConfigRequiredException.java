/*
 * Thrown while the module's configuration cannot be read in the host, as before the module has
 * granted the host access; the host retries later.
 */
package net.renvezo.darkapps.core;

public final class ConfigRequiredException extends RuntimeException {
    public ConfigRequiredException(String message, Throwable cause) {
        super(message, cause);
    }
}
