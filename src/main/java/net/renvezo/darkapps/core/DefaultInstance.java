/*
 * Fixes the Checks constructor argument at 0, so the instance is created without any argument.
 */
package net.renvezo.darkapps.core;

/**
 * {@link Checks} created with the value {@code 0}; adds no members.
 */
public final class DefaultInstance extends Checks {
    public DefaultInstance() {
        super(0);
    }
}
