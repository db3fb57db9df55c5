/*
 * The crash guard of a host process, kept in preferences: whether styling is blocked, and the
 * pid and start time of the last styling operation, written on executor so styling never waits on
 * the disk. A crash soon after that time is later put on styling.
 */
package net.renvezo.darkapps.core;

import android.content.SharedPreferences;
import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class GuardState {
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new NamedThreadFactory("DarkAppToolsGuard", true));
    public Executor executor;
    public SharedPreferences preferences;
    public boolean blocked;
    private long recordedAt;

    /** Records the operation; within 30 s of the last record nothing is written again. */
    public void beginOperation() {
        long now = System.currentTimeMillis();
        if (recordedAt != 0L && now >= recordedAt && now - recordedAt < 30_000L) {
            return;
        }
        recordedAt = now;
        int pid = Process.myPid();
        executor.execute(() -> preferences.edit().putInt("pid", pid).putLong("operation", now).commit());
    }
}
