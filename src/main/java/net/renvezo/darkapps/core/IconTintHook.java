/*
 * While a MineScreen composable runs (recursionGuard is set), draws a compose Icon in the colour
 * read from the Color class (brushOffset, a packed colour) instead of its own tint.
 */
package net.renvezo.darkapps.core;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;

import net.renvezo.darkapps.UgreenAppearance;

public final class IconTintHook implements XposedInterface.Hooker {
    public ThreadLocal recursionGuard;
    public long brushOffset;
    public Method method;
    public UgreenAppearance appearance;

    @Override
    public Object intercept(XposedInterface.Chain chain) {
        if (recursionGuard.get() == null) {
            return chain.proceed();
        }
        Object[] args = new Object[method.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            args[i] = chain.getArg(i);
        }
        args[3] = brushOffset;
        return chain.proceed(args);
    }
}
