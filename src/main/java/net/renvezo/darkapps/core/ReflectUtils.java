/*
 * Reflective access to compose's inline Color class: its constructor from a packed long, and a
 * static long field.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public abstract class ReflectUtils {
    public static Constructor constructorOf(Class type) throws NoSuchMethodException {
        Constructor constructor = type.getDeclaredConstructor(long.class);
        constructor.setAccessible(true);
        return constructor;
    }

    public static long readLong(Class type, Field field) throws IllegalAccessException {
        return field.getLong(null);
    }
}
