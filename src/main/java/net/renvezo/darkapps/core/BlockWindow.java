/*
 * A window of host crashes: when it opened and how many crashes it holds.
 */
package net.renvezo.darkapps.core;

public final class BlockWindow {
    public final long start;
    public final int count;

    public BlockWindow(long start, int count) {
        this.start = start;
        this.count = count;
    }
}
