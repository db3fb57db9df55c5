/*
 * Reflective lookups that the hooks make: a method or field declared by a class or by one of its
 * superclasses, made accessible, and the name of a method.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class FieldAccess {
    public static Method findMethod(Class type, String name, Class... parameters) throws NoSuchMethodException {
        for (Class owner = type; owner != null; owner = owner.getSuperclass()) {
            try {
                Method method = owner.getDeclaredMethod(name, parameters);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // Looked for in the superclass next.
            }
        }
        throw new NoSuchMethodException(type.getName() + "#" + name);
    }

    public static Field findField(Class type, String name) throws NoSuchFieldException {
        for (Class owner = type; owner != null; owner = owner.getSuperclass()) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // Looked for in the superclass next.
            }
        }
        throw new NoSuchFieldException(type.getName() + "#" + name);
    }

    public static String methodName(Method method) {
        return method.getName();
    }
}
