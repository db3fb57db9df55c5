/*
 * Relative luminance of a colour, from 0 for black to 1 for white.
 */
package net.renvezo.darkapps.core;

import android.graphics.Color;

public abstract class LuminanceUtils {
    public static double luminance(int color) {
        return Color.luminance(color);
    }
}
