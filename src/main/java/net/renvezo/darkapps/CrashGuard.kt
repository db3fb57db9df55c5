/*
 * Keeps a persistent flag that blocks some risky work after repeated crashes. arm records this
 * process's pid and the time before the work. A later process that builds the guard within two
 * minutes of that time asks ActivityManager why the armed process exited. A crash is then fed into
 * CrashWindow. allowed reports the flag, and a new reset value wipes every stored key.
 */
package net.renvezo.darkapps

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.SharedPreferences
import android.os.Process

class CrashGuard(context: Context, reset: Long) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("dark-apps.guard", Context.MODE_PRIVATE)
    private var blocked = false
    private var armedAt = 0L

    init {
        // A changed reset value clears all keys, blocked included; commit writes synchronously, so
        // the reads below see the cleared state.
        if (reset != prefs.getLong("reset", 0L)) {
            prefs.edit().clear().putLong("reset", reset).commit()
        }
        blocked = prefs.getBoolean("blocked", false)

        val pid = prefs.getInt("pid", -1)
        val operation = prefs.getLong("operation", 0L)
        val now = System.currentTimeMillis()
        // Count a crash of an earlier process that died shortly after arming.
        if (pid > 0 && pid != Process.myPid() && now >= operation && now - operation < 120_000L) {
            val crash = context.getSystemService(ActivityManager::class.java)
                ?.getHistoricalProcessExitReasons(
                    context.packageName,
                    pid,
                    4,
                )
                .orEmpty()
                .firstOrNull {
                    // Only exits at or after arming and newer than the last consumed crash
                    // qualify, so the same crash is not counted again on later launches.
                    it.timestamp >= operation && it.timestamp > prefs.getLong("consumed", 0L)
                }
            if (crash != null &&
                (crash.reason == ApplicationExitInfo.REASON_CRASH ||
                    crash.reason == ApplicationExitInfo.REASON_CRASH_NATIVE)
            ) {
                // The window start and count from CrashWindow.record are stored back; here blocked
                // can only turn on, never off.
                val state = CrashWindow.record(
                    now,
                    prefs.getLong("start", 0L),
                    prefs.getInt("count", 0),
                )
                blocked = blocked or state.blocked
                prefs.edit()
                    .putLong("start", state.start)
                    .putInt("count", state.count)
                    .putLong("consumed", crash.timestamp)
                    .putBoolean("blocked", blocked)
                    .commit()
            }
        }
    }

    fun allowed(): Boolean = !blocked

    fun arm() {
        val now = System.currentTimeMillis()
        // Repeat calls within 30 seconds of the last successful arm skip the disk write; a clock
        // that moved backwards forces a new write.
        if (armedAt != 0L && now >= armedAt && now - armedAt < 30_000L) return
        // If the synchronous commit fails, the guard blocks itself for this process and throws, so
        // the work does not run unrecorded.
        if (!prefs.edit()
                .putInt("pid", Process.myPid())
                .putLong("operation", now)
                .commit()
        ) {
            blocked = true
            throw IllegalStateException("Unable to store crash guard state")
        }
        armedAt = now
    }

}
