/*
 * Sets up the host appearance once the user is unlocked (kind 0).
 */
package net.renvezo.darkapps.core;

import android.content.Context;

import net.renvezo.darkapps.HookEntry;

public final class UnlockedTask implements Runnable {
    public final byte kind;
    public Context context;
    public HookEntry entry;

    public UnlockedTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        entry.setupHostAppearance(context);
    }
}
