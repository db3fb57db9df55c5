/*
 * Maps ARGB colors onto a fixed dark palette, always keeping the original alpha. Only
 * non-transparent colors whose channels are near gray are changed, except that card sends
 * everything else through background. Each role picks its replacement from the blue byte, which
 * for a neutral color is within 20 of the other channels.
 */
package net.renvezo.darkapps

import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

object DarkPalette {
    const val BACKGROUND = 0xFF14191C.toInt()
    const val SURFACE = 0xFF20282C.toInt()
    const val CARD = 0xFF29353B.toInt()
    const val CARD_OUTLINE = 0xFF596B75.toInt()
    const val TEXT = 0xFFE5EDEF.toInt()
    const val SECONDARY = 0xFFB4C2C8.toInt()
    const val ICON = 0xFFFFFFFF.toInt()

    @JvmStatic
    fun neutral(color: Int): Boolean {
        val red = (color ushr 16) and 0xff
        val green = (color ushr 8) and 0xff
        val blue = color and 0xff
        // Neutral means the largest and smallest channels differ by at most 20; for 0xFF808080 all
        // three are 128, so it is neutral, and foreground gives SECONDARY since 128 lies in
        // 90..220.
        return max(red, max(green, blue)) - min(red, min(green, blue)) <= 20
    }

    @JvmStatic
    fun foreground(color: Int): Int {
        if ((color ushr 24) == 0 || !neutral(color)) return color
        val replacement = when (color and 0xff) {
            in 90..220 -> SECONDARY
            else -> TEXT
        }
        return replaceRgb(color, replacement)
    }

    @JvmStatic
    fun background(color: Int): Int {
        if ((color ushr 24) == 0 || !neutral(color)) return color
        // Grays with blue below 160 are returned unchanged.
        val replacement = when (color and 0xff) {
            in 242..255 -> BACKGROUND
            in 205..241 -> SURFACE
            in 160..204 -> 0xFF465259.toInt()
            else -> return color
        }
        return replaceRgb(color, replacement)
    }

    @JvmStatic
    fun card(color: Int): Int {
        // Only neutral, non-transparent colors with blue of at least 205 become CARD; all other
        // colors take the background mapping.
        if ((color ushr 24) == 0 || !neutral(color)) return background(color)
        return when (color and 0xff) {
            in 205..255 -> replaceRgb(color, CARD)
            else -> background(color)
        }
    }

    @JvmStatic
    fun icon(color: Int): Int {
        if ((color ushr 24) == 0 || !neutral(color)) return color
        return replaceRgb(color, ICON)
    }

    @JvmStatic
    fun artwork(color: Int): Int {
        if ((color ushr 24) == 0 || !neutral(color)) return color
        return when (color and 0xff) {
            in 245..255 -> replaceRgb(color, SURFACE)
            in 180..244 -> replaceRgb(color, 0xFF56636A.toInt())
            else -> replaceRgb(color, TEXT)
        }
    }

    @JvmStatic
    private fun replaceRgb(original: Int, replacement: Int): Int =
        (original and 0xff000000.toInt()) or (replacement and 0x00ffffff)
}
