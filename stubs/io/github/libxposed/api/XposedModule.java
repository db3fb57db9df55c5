/*
 * Stand-in for the libxposed API's XposedModule, the base of a module's entry class. hook records
 * each hooker for its method; call plays the framework's part of running a hooked method: the
 * hookers recorded for it, the last one first, each proceeding to the next and the last to the
 * method itself. Log lines go to android.util.Log.
 */
package io.github.libxposed.api;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class XposedModule implements XposedInterface, XposedModuleInterface {
    private static final Map<Executable, List<Hook>> HOOKS = new ConcurrentHashMap<>();

    private static final class Hook implements HookBuilder, HookHandle {
        final Executable origin;
        ExceptionMode mode = ExceptionMode.DEFAULT;
        Hooker hooker;

        Hook(Executable origin) {
            this.origin = origin;
        }

        @Override
        public HookBuilder setId(String id) {
            return this;
        }

        @Override
        public HookBuilder setExceptionMode(ExceptionMode mode) {
            this.mode = mode;
            return this;
        }

        @Override
        public HookHandle intercept(Hooker hooker) {
            this.hooker = hooker;
            HOOKS.computeIfAbsent(origin, key -> new CopyOnWriteArrayList<>()).add(this);
            return this;
        }

        @Override
        public void unhook() {
            HOOKS.getOrDefault(origin, List.of()).remove(this);
        }
    }

    private static final class Call implements Chain {
        final Executable method;
        final Object thisObject;
        final Object[] args;
        final List<Hook> hooks;
        final int index;

        Call(Executable method, Object thisObject, Object[] args, List<Hook> hooks, int index) {
            this.method = method;
            this.thisObject = thisObject;
            this.args = args;
            this.hooks = hooks;
            this.index = index;
        }

        @Override
        public Object proceed() {
            return proceed(args);
        }

        @Override
        public Object proceed(Object[] args) {
            if (index < 0) {
                return invokeOriginal(method, thisObject, args);
            }
            Hook hook = hooks.get(index);
            Call next = new Call(method, thisObject, args, hooks, index - 1);
            if (hook.mode != ExceptionMode.PROTECTIVE) {
                return hook.hooker.intercept(next);
            }
            try {
                return hook.hooker.intercept(next);
            } catch (RuntimeException | Error e) {
                Log.e("XposedModule", "Hook of " + method + " threw", e);
                return next.proceed();
            }
        }

        @Override
        public Object getThisObject() {
            return thisObject;
        }

        @Override
        public Object getArg(int index) {
            return args[index];
        }
    }

    /**
     * This stub only records the hook; it takes effect once intercept is called. Unlike the
     * framework, where every call of origin passes through its hookers, here only calls made
     * through call run them.
     */
    public HookBuilder hook(Executable origin) {
        return new Hook(origin);
    }

    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    /** Calls method on thisObject (null for a static method or a constructor) through its hooks. */
    public static Object call(Executable method, Object thisObject, Object... args) {
        List<Hook> hooks = List.copyOf(HOOKS.getOrDefault(method, List.of()));
        return new Call(method, thisObject, args, hooks, hooks.size() - 1).proceed();
    }

    private static Object invokeOriginal(Executable method, Object thisObject, Object[] args) {
        try {
            method.setAccessible(true);
            return method instanceof Constructor
                    ? ((Constructor<?>) method).newInstance(args)
                    : ((Method) method).invoke(thisObject, args);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
