/*
 * Registers, once per process, a listener for the Xposed framework service that logs when the
 * service binds or dies, after configuring DexSymbols from the given context on every call. Bind
 * events pass the metadata logging to a lazily created serial background executor, so reading the
 * service's API version, framework name and version code happens off the binding callback. A
 * RuntimeException from those reads is logged as unavailable metadata instead of escaping the
 * worker.
 */
package net.renvezo.darkapps

import android.content.Context
import android.util.Log
import io.github.libxposed.service.XposedService
import io.github.libxposed.service.XposedServiceHelper
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import net.renvezo.darkapps.compat.DexSymbols

internal object FrameworkServiceConnection {
    private const val TAG = "OneUIModsBinder"
    /**
     * Flipped to true by the first register call; compareAndSet ensures concurrent first calls
     * cannot register two listeners.
     */
    private val registered = AtomicBoolean()
    private val worker: ThreadPoolExecutor by lazy { BackgroundExecutors.serial("XposedServiceMetadata", true) }

    fun register(context: Context) {
        DexSymbols.configure(context)
        // The listener is registered once per process; later calls only refresh the symbols.
        if (!registered.compareAndSet(false, true)) return
        // Captured once, so every log line names the package of the context passed to the first
        // call.
        val packageName = context.packageName
        XposedServiceHelper.registerListener(object : XposedServiceHelper.OnServiceListener {
            override fun onServiceBind(service: XposedService) {
                worker.execute {
                    try {
                        Log.i(
                            TAG,
                            "CONNECTED $packageName api=${service.apiVersion} framework=${service.frameworkName} " +
                                "version=${service.frameworkVersionCode}"
                        )
                    } catch (e: RuntimeException) {
                        Log.w(TAG, "METADATA_UNAVAILABLE $packageName", e)
                    }
                }
            }

            override fun onServiceDied(service: XposedService) {
                Log.w(TAG, "DISCONNECTED $packageName")
            }
        })
    }
}
