/*
 * Work held until a condition is met, then run once by whoever sees it met.
 */
package net.renvezo.darkapps.core;

public final class PendingAction implements Runnable {
    public Runnable task;

    @Override
    public void run() {
        task.run();
    }
}
