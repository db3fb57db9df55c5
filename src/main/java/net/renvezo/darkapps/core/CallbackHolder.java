/*
 * Bundles per-owner back callback bookkeeping: a fixed owner and variant, a mutable enabled flag
 * with the callback run when it changes, and a copy-on-write list. Iterating the list sees a
 * snapshot, even while other threads add or remove entries.
 */
package net.renvezo.darkapps.core;

import java.util.concurrent.CopyOnWriteArrayList;

import net.renvezo.darkapps.LicensesActivity;

/**
 * Holder for an owner, a variant byte, an enabled flag, the callback run when it changes and a thread-safe list of callbacks.
 */
public final class CallbackHolder {
    public final Object owner;
    public Callback enabledChangedCallback;
    public final byte type;
    public boolean enabled;
    public final CopyOnWriteArrayList callbacks;

    /**
     * Creates a disabled holder with an empty callback list.
     *
     * @param owner object the holder belongs to
     * @param type  variant of the holder
     */
    public CallbackHolder(Object owner, byte type) {
        this.type = type;
        this.owner = owner;
        this.enabled = false;
        this.callbacks = new CopyOnWriteArrayList<>();
    }

    /** Handles back for the owner: type 1 returns a LicensesActivity to its catalog. */
    public void handleOnBackPressed() {
        if (type == 1) {
            ((LicensesActivity) owner).showCatalog();
        }
    }
}
