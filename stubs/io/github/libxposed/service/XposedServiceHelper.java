/*
 * Stand-in for the libxposed service library (io.github.libxposed:service, not served). Services
 * that the framework delivers before a listener is registered wait in a; registerListener stores
 * the listener in b under a lock on a, hands on each waiting service after linking a death
 * recipient to its binder, and clears a. A service whose binder is already dead is logged and
 * dropped.
 */
package io.github.libxposed.service;

import android.os.IBinder;
import android.util.Log;

import java.util.HashSet;

public final class XposedServiceHelper {
    public static final HashSet<XposedService> a = new HashSet<>();
    public static volatile OnServiceListener b;

    private XposedServiceHelper() {
    }

    public interface OnServiceListener {
        void onServiceBind(XposedService service);

        void onServiceDied(XposedService service);
    }

    public static void registerListener(OnServiceListener listener) {
        synchronized (a) {
            b = listener;
            for (XposedService service : a) {
                bind(listener, service);
            }
            a.clear();
        }
    }

    /** The framework's part: delivers a bound service to the listener, or keeps it until one is registered. */
    public static void onServiceReceived(XposedService service) {
        synchronized (a) {
            if (b == null) {
                a.add(service);
            } else {
                bind(b, service);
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
