/*
 * The tint of a drawable class: the ColorStateList field of its constant state and the tint
 * setter. EMPTY stands for a class without them.
 */
package net.renvezo.darkapps.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DrawableFieldInfo {
    public static final DrawableFieldInfo EMPTY = new DrawableFieldInfo(null, null);
    public final Field tintField;
    public final Method tintSetter;

    public DrawableFieldInfo(Field tintField, Method tintSetter) {
        this.tintField = tintField;
        this.tintSetter = tintSetter;
    }
}
