/*
 * Pixel helpers for tinting bitmaps: the neutral test of DarkPalette, and a colour that keeps a
 * pixel's alpha with another colour's red, green and blue.
 */
package net.renvezo.darkapps.core;

import net.renvezo.darkapps.DarkPalette;

public abstract class ColorMath {
    public static boolean isNeutral(int color) {
        return DarkPalette.neutral(color);
    }

    public static int blend(int pixel, int color) {
        return pixel & 0xFF000000 | color & 0x00FFFFFF;
    }
}
