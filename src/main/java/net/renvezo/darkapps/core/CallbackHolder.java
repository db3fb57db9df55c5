/*
 * Bundles per-owner callback bookkeeping: a fixed owner and variant, a mutable active flag and
 * listener, and a copy-on-write list. Iterating the list sees a snapshot, even while other threads
 * add or remove entries.
 */
package net.renvezo.darkapps.core;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holder for an owner, a variant byte, an active flag, a single listener and a thread-safe list of callbacks.
 */
public final class CallbackHolder {
    public final Object owner;
    public Callback listener;
    public final byte type;
    public boolean active;
    public final CopyOnWriteArrayList callbacks;

    /**
     * Creates an inactive holder with an empty callback list.
     *
     * @param owner object the holder belongs to
     * @param type  variant of the holder
     */
    public CallbackHolder(Object owner, byte type) {
        this.type = type;
        this.owner = owner;
        this.active = false;
        this.callbacks = new CopyOnWriteArrayList<>();
    }

}
