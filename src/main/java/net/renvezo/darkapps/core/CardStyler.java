/*
 * Darkens the host's card drawables: the fill and the gradient's start and end colours (each an
 * int, a ColorStateList or a Paint) take the card colour of DarkPalette, and the shader is marked
 * for rebuilding.
 */
package net.renvezo.darkapps.core;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

import net.renvezo.darkapps.ColorLists;
import net.renvezo.darkapps.DarkPalette;

public final class CardStyler {
    public GradientFields fields;

    public void style(Drawable drawable) {
        if (!fields.type.isInstance(drawable)) {
            return;
        }
        try {
            for (Field field : new Field[] {fields.fillField, fields.startField, fields.endField}) {
                Object value = field.get(drawable);
                if (field.getType() == int.class) {
                    field.setInt(drawable, DarkPalette.card((Integer) value));
                } else if (value instanceof ColorStateList colors) {
                    field.set(drawable, ColorLists.card(colors));
                } else if (value instanceof Paint paint) {
                    paint.setColor(DarkPalette.card(paint.getColor()));
                }
            }
            if (fields.shaderDirtyField.getType() == boolean.class) {
                fields.shaderDirtyField.setBoolean(drawable, true);
            }
        } catch (IllegalAccessException ignored) {
            // The fields were made accessible when they were found.
        }
        drawable.invalidateSelf();
    }
}
