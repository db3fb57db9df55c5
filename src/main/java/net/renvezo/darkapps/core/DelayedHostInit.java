/*
 * Tries a hot reload again, with one retry fewer left.
 */
package net.renvezo.darkapps.core;

import android.content.Context;

import net.renvezo.darkapps.HookEntry;

public final class DelayedHostInit implements Runnable {
    public int retries;
    public HookEntry entry;
    public Context context;
    public Object[] state;

    @Override
    public void run() {
        HookEntry.applyHotReload(entry, context, state, retries - 1);
    }
}
