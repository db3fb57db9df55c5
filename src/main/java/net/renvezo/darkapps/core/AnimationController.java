/*
 * The animator of a running view transition of the host, null while none runs.
 */
package net.renvezo.darkapps.core;

public final class AnimationController {
    public Object animator;
}
