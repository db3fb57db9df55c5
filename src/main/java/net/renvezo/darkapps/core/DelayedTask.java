/*
 * Work of the hook entry posted to the main thread, chosen by kind. Kind 3 darkens the view tree
 * of the SESAME activity in target once its current message is done; kind 4 retries the host
 * setup with the context in target.
 */
package net.renvezo.darkapps.core;

import android.app.Activity;
import android.content.Context;

import net.renvezo.darkapps.HookEntry;

public final class DelayedTask implements Runnable {
    public final byte kind;
    public HookEntry entry;
    public Object target;

    public DelayedTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            Activity activity = (Activity) target;
            if (entry.appearance != null && !activity.isDestroyed()) {
                entry.appearance.applyToView(activity.getWindow().getDecorView());
            }
        } else {
            entry.retryScheduled = false;
            entry.setupHostAppearance((Context) target);
        }
    }
}
