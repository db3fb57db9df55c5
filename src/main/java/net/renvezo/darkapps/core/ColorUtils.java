/*
 * Small helpers shared by the colour code: one-element lists and colour state lists of styles.
 */
package net.renvezo.darkapps.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import java.util.Collections;
import java.util.List;

public abstract class ColorUtils {
    public static List listOf(Object value) {
        return Collections.singletonList(value);
    }

    /** The list that was built, handed on as it is. */
    public static GrowableList build(GrowableList list) {
        return list;
    }

    /**
     * The colour state list at index of a, read through context when it names a resource so that
     * theme attributes in the list resolve.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray a, int index) {
        int id = a.getResourceId(index, 0);
        return id != 0 ? context.getColorStateList(id) : a.getColorStateList(index);
    }
}
