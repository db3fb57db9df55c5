/*
 * Waits for the user unlock: when the check in guard (a UserUnlockCheck) passes, the first caller
 * marks completed, unregisters through the callback in cancelRef (once, as satisfied records) and
 * runs the pending action.
 */
package net.renvezo.darkapps.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalCallback implements Callback {
    private final ColorTint guard;
    private final AtomicBoolean completed;
    private final PendingAction action;
    private final AtomicReference cancelRef;
    private final AtomicBoolean satisfied;

    public ConditionalCallback(ColorTint guard, AtomicBoolean completed, PendingAction action, AtomicReference cancelRef, AtomicBoolean satisfied) {
        this.guard = guard;
        this.completed = completed;
        this.action = action;
        this.cancelRef = cancelRef;
        this.satisfied = satisfied;
    }

    @Override
    public Object call() {
        if (((UserUnlockCheck) guard.value).isUnlocked() && completed.compareAndSet(false, true)) {
            Callback cancel = (Callback) cancelRef.get();
            if (cancel != null && satisfied.compareAndSet(false, true)) {
                cancel.invoke();
            }
            action.run();
        }
        return UnitValue.LAUNCHER_CONTRACT;
    }
}
