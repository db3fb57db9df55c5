/*
 * Finds the gradient manager's setColors(view, colors) that takes the colour array type, or null.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Method;

public abstract class GradientLookup {
    public static Method findSetColors(Class manager, Class colors) {
        for (Class owner = manager; owner != null; owner = owner.getSuperclass()) {
            for (Method method : owner.getDeclaredMethods()) {
                Class[] parameters = method.getParameterTypes();
                if (method.getName().equals("setColors") && parameters.length == 2 && parameters[1] == colors) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }
}
