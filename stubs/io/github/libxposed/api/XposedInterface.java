/*
 * Stand-in for the libxposed API's XposedInterface (io.github.libxposed:api is not served): the
 * hook types that a module uses, with the members the module calls. XposedModule records the
 * hooks; the framework itself is a host program and is not rebuilt.
 */
package io.github.libxposed.api;

public interface XposedInterface {
    /** What happens to an exception that a hooker throws. */
    enum ExceptionMode {
        DEFAULT,
        /** The exception is logged and the original method runs as if not hooked. */
        PROTECTIVE,
        PASSTHROUGH
    }

    /** One call of a hooked method, as a hooker sees it. */
    interface Chain {
        /** Runs the next hooker, or the original method after the last, and answers its result. */
        Object proceed();

        /** Like proceed, with args in place of the call's arguments. */
        Object proceed(Object[] args);

        Object getThisObject();

        Object getArg(int index);
    }

    interface Hooker {
        Object intercept(Chain chain);
    }

    interface HookHandle {
        void unhook();
    }

    interface HookBuilder {
        HookBuilder setId(String id);

        HookBuilder setExceptionMode(ExceptionMode mode);

        HookHandle intercept(Hooker hooker);
    }
}
