/*
 * Maps the logical class and member names that the hooks use to the names found in a host's APK.
 * configure keeps the context that later lookups and discovery run with. In a host process load
 * asks the module's DexKit provider for the bindings of the host package and keeps them as the
 * snapshot; keys are "C:" for classes, "M:" for methods and "F:" for fields, and a logical name
 * without a binding stands for itself. initialize watches the provider's ready URI, so a finished
 * discovery replaces the snapshot and runs the work that runWhenReady put off.
 */
package net.renvezo.darkapps.compat;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.renvezo.darkapps.core.Callback;
import net.renvezo.darkapps.core.CoreUtils;
import net.renvezo.darkapps.core.SymbolTable;

public final class DexSymbols {
    static volatile Context context;
    static final Uri READY = Uri.parse("content://net.renvezo.darkapps.dexkit/ready");
    /** The bindings of this process's host, or null until the provider has them. */
    public static volatile SymbolTable snapshot;
    /** False once the provider could not be asked, as when it is not installed. */
    public static volatile boolean available = true;
    static final List<Callback> pending = new ArrayList<>();
    static ContentObserver observer;

    private DexSymbols() {
    }

    public static void configure(Context context) {
        DexSymbols.context = context;
    }

    /**
     * The name under which a type stands in symbolic keys: its Java type name, such as
     * "android.content.res.ColorStateList" or "int[]".
     */
    public static String mappedTypeName(Class<?> type) {
        return type.getTypeName();
    }

    /**
     * The host's bindings, asked of the provider once they are ready; null while discovery runs
     * or when the provider cannot be asked.
     */
    public static SymbolTable load(ClassLoader loader) {
        SymbolTable table = snapshot;
        Context host = context;
        if (table != null || host == null) {
            return table;
        }
        try {
            Bundle response = host.getContentResolver().call(READY, "bindings", host.getPackageName(), null);
            if (response == null || !response.getBoolean("ready")) {
                return null;
            }
            String prefix = host.getPackageName() + "|";
            Map<String, String> resolved = new LinkedHashMap<>();
            for (Map.Entry<String, String> binding : CoreUtils.decode(response.getByteArray("snapshot")).bindings.entrySet()) {
                String key = binding.getKey();
                if (key.startsWith(prefix) && !key.startsWith(prefix + "paths")) {
                    resolved.put(key.substring(prefix.length()), binding.getValue());
                }
            }
            table = new SymbolTable();
            table.resolved = resolved;
            snapshot = table;
            return table;
        } catch (Exception e) {
            available = false;
            return null;
        }
    }

    /** The name found for key, such as "M:a.B#c(d)", or null when there is none. */
    public static String resolveSymbol(ClassLoader loader, String key) {
        SymbolTable table = load(loader);
        return table == null ? null : table.resolved.get(key);
    }

    public static String lookupUpdate(ClassLoader loader, String key) {
        return resolveSymbol(loader, key);
    }

    /** Whether discovery found a class for the logical name. */
    public static boolean hasUpdatedClass(ClassLoader loader, String name) {
        return resolveSymbol(loader, "C:" + name) != null;
    }

    /** Loads the class that stands under the logical name, or under that name itself. */
    public static Class loadClass(String name, boolean initialize, ClassLoader loader) throws ClassNotFoundException {
        String found = resolveSymbol(loader, "C:" + name);
        return Class.forName(found != null ? found : name, initialize, loader);
    }

    /** The logical name that type was found for, or its own name. */
    public static String mappedClassName(Class type) {
        SymbolTable table = snapshot;
        if (table != null) {
            for (Map.Entry<String, String> binding : table.resolved.entrySet()) {
                if (binding.getKey().startsWith("C:") && type.getName().equals(binding.getValue())) {
                    return binding.getKey().substring(2);
                }
            }
        }
        return type.getName();
    }

    /** Keeps context and, once, watches the provider for finished discovery. */
    public static synchronized void initialize(Context context) {
        configure(context);
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                snapshot = null;
                List<Callback> ready;
                synchronized (DexSymbols.class) {
                    if (load(context.getClassLoader()) == null) {
                        return;
                    }
                    ready = new ArrayList<>(pending);
                    pending.clear();
                }
                for (Callback callback : ready) {
                    callback.call();
                }
            }
        };
        try {
            context.getContentResolver().registerContentObserver(READY, false, observer);
        } catch (SecurityException e) {
            observer = null;
        }
    }

    public static synchronized void unregisterObserver() {
        if (observer != null && context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
        pending.clear();
    }

    /**
     * Runs callback now when the bindings are there, else once discovery finishes. reload drops
     * the bindings kept so far first.
     */
    public static void runWhenReady(Context context, boolean reload, Callback callback) {
        initialize(context);
        if (reload) {
            snapshot = null;
        }
        synchronized (DexSymbols.class) {
            if (load(context.getClassLoader()) == null) {
                pending.add(callback);
                return;
            }
        }
        callback.call();
    }
}
