/*
 * Computes a descriptor of reflective accessors per class. ClassValue caches the result, so each
 * class is resolved only on first access. The hierarchy is walked upward until a class whose name,
 * mapped through DexSymbols.mappedClassName, matches the variant's target. A class that matches
 * nothing, or a lookup failure, yields that variant's EMPTY descriptor.
 */
package net.renvezo.darkapps.core;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Objects;

import net.renvezo.darkapps.compat.DexSymbols;

/**
 * Per-class cache of reflective accessors.
 *
 * <p>Variant 0 resolves the card background and stroke accessors of a CardView subclass; any other variant resolves
 * the tint field of a drawable's constant state and the matching tint setter. Classes outside those hierarchies, or
 * with missing members, map to the empty descriptor.</p>
 */
public final class ReflectionCache extends ClassValue {
    public final byte type;

    public ReflectionCache(byte type) {
        super();
        this.type = type;
    }

    @Override
    public final Object computeValue(Class clazz) {
        switch (this.type) {
            case 0: {
                // A null class throws NullPointerException here, before the walk begins.
                Objects.requireNonNull(clazz);
                Class current = clazz;
                while (current != null) {
                    // Superclasses are walked until the mapped name equals the CardView name;
                    // reaching null after Object ends in EMPTY.
                    if (!DexSymbols.mappedClassName(current).equals("androidx.cardview.widget.CardView")) {
                        current = current.getSuperclass();
                        continue;
                    }

                    Method strokeColorGetter = null;
                    Method strokeWidthSetter = null;
                    Method strokeColorSetter;
                    // The stroke accessors are optional; later ones are only looked up when earlier ones exist.
                    lookup: {
                        Class[] widthParams;
                        try {
                            widthParams = new Class[1];
                            Class[] colorParams = new Class[1];
                            // Both stroke setters take one int, so a single assignment fills both
                            // parameter arrays.
                            widthParams[0] = colorParams[0] = int.class;
                            // The lookups receive clazz itself, not the matched ancestor.
                            strokeColorSetter = FieldAccess.findMethod(clazz, "setStrokeColor", colorParams);
                        } catch (NoSuchMethodException e) {
                            strokeColorSetter = null;
                            // Without setStrokeColor, the width setter and the color getter also
                            // stay null.
                            break lookup;
                        }
                        try {
                            strokeWidthSetter = FieldAccess.findMethod(clazz, "setStrokeWidth", widthParams);
                            // If setStrokeWidth is missing, getStrokeColor is never tried. If only
                            // getStrokeColor is missing, the width setter found before it is kept.
                            strokeColorGetter = FieldAccess.findMethod(clazz, "getStrokeColor");
                        } catch (NoSuchMethodException e) {
                        }
                    }

                    ViewTintInfo info;
                    try {
                        // The background getter and setter are required; missing either one gives
                        // EMPTY even when stroke methods were found.
                        info = new ViewTintInfo(FieldAccess.findMethod(clazz, "getCardBackgroundColor"),
                                FieldAccess.findMethod(clazz, "setCardBackgroundColor", ColorStateList.class),
                                strokeColorSetter, strokeWidthSetter, strokeColorGetter);
                    } catch (NoSuchMethodException e) {
                        info = ViewTintInfo.EMPTY;
                    }

                    return info;
                }

                return ViewTintInfo.EMPTY;
            }
            default: {
                Objects.requireNonNull(clazz);
                Class current = clazz;
                while (current != null) {
                    // The match uses the mapped name Md.g. Unlike the CardView case, the setter
                    // below is looked up on the matched ancestor.
                    if (!DexSymbols.mappedClassName(current).equals("Md.g")) {
                        current = current.getSuperclass();
                        continue;
                    }

                    DrawableFieldInfo info;
                    try {
                        // The state class is resolved by its mapped name through the target
                        // class's loader.
                        Class stateClass = DexSymbols.loadClass("Md.g$b", false, clazz.getClassLoader());
                        Field tintField = FieldAccess.findField(stateClass, "c");
                        Method tintSetter = FieldAccess.findMethod(current, "m", ColorStateList.class);
                        // The field must be an instance ColorStateList field, the state class a
                        // Drawable.ConstantState, and the setter a non-static void method. Failing
                        // any one check gives EMPTY rather than an exception.
                        info = Checks.areEqual(tintField.getType(), ColorStateList.class)
                                && !Modifier.isStatic(tintField.getModifiers())
                                && Drawable.ConstantState.class.isAssignableFrom(stateClass)
                                && Checks.areEqual(tintSetter.getReturnType(), void.class)
                                && !Modifier.isStatic(tintSetter.getModifiers())
                                ? new DrawableFieldInfo(tintField, tintSetter) : DrawableFieldInfo.EMPTY;
                    } catch (ReflectiveOperationException e) {
                        // ReflectiveOperationException covers a missing class, field or method,
                        // and each of these maps to EMPTY.
                        info = DrawableFieldInfo.EMPTY;
                    }
                    return info;
                }

                // No ancestor's mapped name matched.
                return DrawableFieldInfo.EMPTY;
            }
        }
    }
}
