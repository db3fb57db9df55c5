/*
 * Keyboard access for one view, through its holder.
 */
package net.renvezo.darkapps.core;

public final class ImeAccess {
    public ImeHolder holder;
}
