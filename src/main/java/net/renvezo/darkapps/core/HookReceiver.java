/*
 * Runs a callback on each broadcast it receives.
 */
package net.renvezo.darkapps.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class HookReceiver extends BroadcastReceiver {
    public Callback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.call();
    }
}
