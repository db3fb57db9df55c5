/*
 * Stand-in for the libxposed service library (io.github.libxposed:service, not served). Services
 * that the framework delivers before a listener is registered wait in pending; registerListener
 * stores the listener under a lock on pending, hands on each waiting service after linking a death
 * recipient to its binder, and clears pending. A service whose binder is already dead is logged and
 * dropped.
 */
package io.github.libxposed.service;

import android.os.IBinder;
import android.util.Log;

import java.util.HashSet;

public final class XposedServiceHelper {
    private static final HashSet<XposedService> pending = new HashSet<>();
    private static OnServiceListener listener;

    private XposedServiceHelper() {
    }

    public interface OnServiceListener {
        void onServiceBind(XposedService service);

        void onServiceDied(XposedService service);
    }

    public static void registerListener(OnServiceListener listener) {
        synchronized (pending) {
            XposedServiceHelper.listener = listener;
            for (XposedService service : pending) {
                bind(listener, service);
            }
            pending.clear();
        }
    }

    /** The framework's part: delivers a bound service to the listener, or keeps it until one is registered. */
    public static void onServiceReceived(XposedService service) {
        synchronized (pending) {
            if (listener == null) {
                pending.add(service);
            } else {
                bind(listener, service);
            }
        }
    }

    private static void bind(OnServiceListener listener, XposedService service) {
        try {
            IBinder.DeathRecipient recipient = () -> listener.onServiceDied(service);
            service.asBinder().linkToDeath(recipient, 0);
            listener.onServiceBind(service);
        } catch (Throwable e) {
            Log.e("XposedServiceHelper", "registerListener", e);
        }
    }
}
