/*
 * Exposes Trace.isEnabled, available from API 29, through one static method.
 */
package net.renvezo.darkapps.core;

import android.os.Trace;

/**
 * Static wrapper around the platform tracing API.
 */
public abstract class TraceUtils {
    /**
     * @return whether system tracing is currently enabled
     */
    public static boolean isTracingEnabled() {
        return Trace.isEnabled();
    }
}
