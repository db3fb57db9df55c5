/*
 * Makes threads with the given name, daemon or not.
 */
package net.renvezo.darkapps.core;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads that all carry one fixed name and the same daemon flag.
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable task) {
        // The name is not numbered, so several threads from one factory share it.
        Thread thread = new Thread(task, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
