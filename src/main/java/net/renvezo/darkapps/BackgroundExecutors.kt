/*
 * Builds executors with a single named worker thread that runs queued tasks one at a time, in
 * submission order, from an unbounded queue.
 */
package net.renvezo.darkapps

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object BackgroundExecutors {
    fun serial(
        name: String,
        daemon: Boolean = false,
        idleMillis: Long = 30_000,
    ): ThreadPoolExecutor = ThreadPoolExecutor(
        1,
        1,
        idleMillis,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(),
    ) { runnable ->
        Thread(runnable, name).also { it.isDaemon = daemon }
    }.apply {
        // Lets even the only thread end after idleMillis without work.
        allowCoreThreadTimeOut(true)
    }
}
