/*
 * Sets up process-wide behavior when the application starts: registers DynamicColorCallbacks,
 * wrapping DynamicColorOptions, as activity lifecycle callbacks, then initializes DexSymbols with
 * this application. After that, only the first successful compareAndSet on ServiceBinding.started
 * installs a ServiceListener for this package. Under a lock on the set held in
 * XposedServiceHelper.a, it stores that listener in b. It then hands each BoundService already in
 * the set to b.c, after linking a DeathWatcher to its binder, and finally clears the set.
 */
package net.renvezo.darkapps;

import android.app.Activity;
import android.app.Application;
import android.os.IBinder;
import android.util.Log;

import io.github.libxposed.service.XposedServiceHelper;

import java.lang.invoke.VarHandle;
import java.util.HashSet;
import java.util.Iterator;

import net.renvezo.darkapps.compat.DexSymbols;
import net.renvezo.darkapps.core.BoundService;
import net.renvezo.darkapps.core.DeathWatcher;
import net.renvezo.darkapps.core.DynamicColorCallbacks;
import net.renvezo.darkapps.core.DynamicColorOptions;
import net.renvezo.darkapps.core.ModuleCallback;
import net.renvezo.darkapps.core.ServiceBinding;
import net.renvezo.darkapps.core.ServiceListener;
import net.renvezo.darkapps.core.UiUtils;

public final class ModuleApplication extends Application {
    /**
     * The activity and theme arguments are ignored; the result depends only on the app-wide
     * setting read by UiUtils.isDynamicColorEnabled.
     */
    public static boolean isDynamicColorActive(ModuleApplication application, Activity activity, int theme) {
        return onCreate$lambda$0(application, activity, theme);
    }

    private static final boolean onCreate$lambda$0(ModuleApplication application, Activity activity, int theme) {
        return UiUtils.isDynamicColorEnabled(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The selector-4 callback is bound to this application before it becomes the options'
        // precondition. Each object is fenced before being passed on.
        ModuleCallback errorReporter = new ModuleCallback((byte) 4);
        errorReporter.owner = this;
        VarHandle.storeStoreFence();
        DynamicColorOptions colorTint = new DynamicColorOptions();
        colorTint.precondition = errorReporter;
        VarHandle.storeStoreFence();
        DynamicColorCallbacks colorCallbacks = new DynamicColorCallbacks();
        colorCallbacks.options = colorTint;
        VarHandle.storeStoreFence();
        registerActivityLifecycleCallbacks(colorCallbacks);
        DexSymbols.init(this);
        // Only the caller that flips started from false to true runs this block, so the listener
        // is installed at most once per process.
        if (ServiceBinding.started.compareAndSet(false, true)) {
            String packageName = getPackageName();
            ServiceListener serviceListener = new ServiceListener();
            serviceListener.packageName = packageName;
            VarHandle.storeStoreFence();
            HashSet pendingServices = XposedServiceHelper.a;
            // Storing b and draining the set happen under one lock on that set.
            synchronized (pendingServices) {
                XposedServiceHelper.b = serviceListener;
                if (!pendingServices.isEmpty()) {
                    Iterator iterator = pendingServices.iterator();
                    while (iterator.hasNext()) {
                        try {
                            BoundService service = (BoundService) iterator.next();
                            IBinder binder = service.remote.asBinder();
                            DeathWatcher deathWatcher = new DeathWatcher((byte) 1);
                            deathWatcher.service = service;
                            VarHandle.storeStoreFence();
                            // Flags are 0. linkToDeath throws RemoteException if the remote
                            // process is already gone, which the catch below handles.
                            binder.linkToDeath(deathWatcher, 0);
                            XposedServiceHelper.b.c(service);
                        } catch (Throwable e) {
                            // A failing entry is logged and removed through the iterator, so the
                            // loop goes on to the next one. The whole set is cleared after the
                            // loop either way.
                            Log.e("XposedServiceHelper", "registerListener", e);
                            iterator.remove();
                        }
                    }
                    XposedServiceHelper.a.clear();
                }
            }
        }
    }
}
