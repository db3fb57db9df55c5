/*
 * Runs a retire callback on the main handler's looper and returns its Boolean, waiting about 750
 * ms for the posted task to start. Called on that looper, it runs the callback directly. Otherwise
 * the caller and the posted task race on one AtomicInteger, and exactly one wins: the task moves
 * WAITING to RUNNING, or the caller moves WAITING to CANCELLED and gives up.
 */
package net.renvezo.darkapps

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal object MainThreadReload {
    // States of the posted task: it either starts running or is cancelled by the waiting thread.
    private const val WAITING = 0
    private const val RUNNING = 1
    private const val CANCELLED = 2

    /**
     * Returns false when posting fails or the task has not started in time; a throwable from
     * retire is rethrown on the calling thread.
     */
    fun run(main: Handler, retire: () -> Boolean): Boolean {
        if (Looper.myLooper() == main.looper) return retire()

        var interrupted = false
        val state = AtomicInteger(WAITING)
        val latch = CountDownLatch(1)
        var result = false
        var failure: Throwable? = null
        // post returns false when the looper no longer accepts messages, so the task will never
        // run.
        if (!main.post {
                // Loses the race when the caller has already cancelled, so retire is skipped and
                // result stays untouched.
                if (!state.compareAndSet(WAITING, RUNNING)) return@post
                try {
                    result = retire()
                } catch (throwable: Throwable) {
                    failure = throwable
                }
                // Counted down only after result or failure is written, so the latch publishes
                // them to the waiting thread.
                latch.countDown()
            }
        ) return false

        fun await(timeout: Long, unit: TimeUnit): Boolean = try {
            latch.await(timeout, unit)
        } catch (e: InterruptedException) {
            interrupted = true
            false
        }

        val completed = await(750, TimeUnit.MILLISECONDS)
        // If this compareAndSet fails, the task reached RUNNING after the timeout, so the caller
        // must still wait.
        if (!completed && state.compareAndSet(WAITING, CANCELLED)) {
            if (interrupted) Thread.currentThread().interrupt()
            return false
        }

        // The task already started on the main thread, so wait for it to finish.
        while (!completed && latch.count != 0L) {
            try {
                latch.await()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
        // Restores the interrupt flag that was swallowed while waiting.
        if (interrupted) Thread.currentThread().interrupt()
        failure?.let { throw it }
        return result
    }
}
