/*
 * Small helpers: a field by name, and one-element lists.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Field;
import java.util.List;

public abstract class MiscUtils {
    public static Field lookupMember(Class type, String name) throws NoSuchFieldException {
        return FieldAccess.findField(type, name);
    }

    public static List singletonList(Object value) {
        return ColorUtils.listOf(value);
    }
}
