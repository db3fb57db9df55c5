/*
 * Rewrites the appearance state that the SESAME activity applies: while the host is drawn dark, a
 * light state is rebuilt as a dark one with dark bar colours, keeping its Integer value.
 */
package net.renvezo.darkapps.core;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import net.renvezo.darkapps.HookEntry;

public final class ConstructorHook implements XposedInterface.Hooker {
    public HookEntry entry;
    public Field booleanField;
    public Field integerField;
    public Constructor constructor;

    @Override
    public Object intercept(XposedInterface.Chain chain) {
        Object state = chain.getArg(0);
        if (state == null || entry.appearance == null || !entry.appearance.darkActive) {
            return chain.proceed();
        }
        try {
            booleanField.setAccessible(true);
            integerField.setAccessible(true);
            if (booleanField.getBoolean(state)) {
                return chain.proceed();
            }
            constructor.setAccessible(true);
            Integer barColor = 0xFF242428;
            return chain.proceed(new Object[] {constructor.newInstance(true, barColor, barColor, integerField.get(state))});
        } catch (ReflectiveOperationException e) {
            return chain.proceed();
        }
    }
}
