/*
 * Deferred step that reinstalls hooks and reapplies hot-reload state, but only while the HookEntry
 * still holds the same saved-state array it was scheduled with.
 */
package net.renvezo.darkapps.core;

import android.content.Context;

import net.renvezo.darkapps.HookEntry;

public final class DelayedInjectTask implements Callback {
    public HookEntry hookEntry;
    public Object[] expectedArgs;
    public Context context;
    public Object[] args;

    @Override
    public final Object call() {
        final HookEntry hookEntry = this.hookEntry;
        final Object[] expectedArgs = this.expectedArgs;
        final Context context = this.context;
        final Object[] args = this.args;
        final UnitValue result = UnitValue.LAUNCHER_CONTRACT;
        // Only proceed if the saved state has not been replaced in the meantime.
        if (hookEntry.savedState == expectedArgs && hookEntry.installHooks(false)) {
            HookEntry.applyHotReload(hookEntry, context, args, 10);
        }
        return result;
    }
}
