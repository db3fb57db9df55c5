/*
 * Two services of the hook entry, chosen by kind. Kind 1 registers a callback for the user unlock
 * on the context in target and answers the callback that unregisters it. Kind 2 reports to the
 * HookEntry in target a part of the host that could not be hooked.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import net.renvezo.darkapps.HookEntry;

public final class ErrorReporter {
    public final byte kind;
    public Object target;

    public ErrorReporter(byte kind) {
        this.kind = kind;
    }

    public Callback register(Callback callback) {
        HookReceiver receiver = new HookReceiver();
        receiver.callback = callback;
        ((Context) target).registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED), Context.RECEIVER_EXPORTED);
        CleanupTask unregister = new CleanupTask((byte) 0);
        unregister.target = target;
        unregister.payload = receiver;
        return unregister;
    }

    public void report(String label) {
        ((HookEntry) target).log(Log.WARN, "DarkAppTools", "Host contract unavailable: " + label);
    }
}
