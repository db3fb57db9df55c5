/*
 * Recolors ColorStateList objects for a dark look by passing each color through the DarkPalette
 * function for a role. The public entry points choose a role and call the synchronized private
 * map. That method checks a per-role cache and maps single-color lists directly. It rebuilds
 * stateful lists from their parcelled form. When mapping changes no color, the original list
 * itself is returned and cached.
 */
package net.renvezo.darkapps

import android.content.res.ColorStateList
import android.os.Parcel
import kotlin.jvm.JvmStatic

object ColorLists {
    private enum class Role { FOREGROUND, UGREEN_FOREGROUND, BACKGROUND, CARD, ICON }

    private val foregroundCache = cache<ColorStateList>()
    private val ugreenForegroundCache = cache<ColorStateList>()
    private val backgroundCache = cache<ColorStateList>()
    private val cardCache = cache<ColorStateList>()
    private val iconCache = cache<ColorStateList>()

    @JvmStatic
    fun map(original: ColorStateList?, foreground: Boolean): ColorStateList? =
        map(
            original,
            if (foreground) Role.FOREGROUND else Role.BACKGROUND,
        )

    @JvmStatic
    fun ugreenForeground(original: ColorStateList?): ColorStateList? =
        map(original, Role.UGREEN_FOREGROUND)

    @JvmStatic
    fun card(original: ColorStateList?): ColorStateList? = map(original, Role.CARD)

    @JvmStatic
    fun icon(original: ColorStateList?): ColorStateList? = map(original, Role.ICON)

    @JvmStatic
    private fun color(original: Int, role: Role): Int =
        when (role) {
            Role.FOREGROUND -> DarkPalette.foreground(original)
            Role.UGREEN_FOREGROUND ->
                if ((original and 0x00ffffff) == 0x00009632) {
                    (original and 0xff000000.toInt()) or 0x0070d490
                } else {
                    DarkPalette.foreground(original)
                }
            Role.BACKGROUND -> DarkPalette.background(original)
            Role.CARD -> DarkPalette.card(original)
            Role.ICON -> DarkPalette.icon(original)
        }

    @JvmStatic
    @Synchronized
    private fun map(original: ColorStateList?, role: Role): ColorStateList? {
        if (original == null) return null
        val roleCache = when (role) {
            Role.FOREGROUND -> foregroundCache
            Role.UGREEN_FOREGROUND -> ugreenForegroundCache
            Role.BACKGROUND -> backgroundCache
            Role.CARD -> cardCache
            Role.ICON -> iconCache
        }
        // A hit returns the earlier result, which may be the original list itself.
        roleCache[original]?.let { return it }
        // A list without states has only its default color, so one mapped color is enough; if
        // mapping leaves it equal, the original object is kept and cached.
        if (!original.isStateful) {
            val mapped = original.defaultColor
            val replacement = color(mapped, role)
            val result =
                if (replacement == mapped) original else ColorStateList.valueOf(replacement)
            roleCache[original] = result
            return result
        }

        // Read the state specs and colors back from the parcelled list to rebuild it.
        val parcel = Parcel.obtain()
        try {
            original.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            // The first int is the number of state rows; a count outside 1..256 returns the list
            // unmapped and uncached.
            val rows = parcel.readInt()
            if (rows !in 1..256) return original

            // One state-spec array is read per row, then a single colors array that must have
            // exactly one color per row.
            val states = Array(rows) { parcel.createIntArray() }
            val colors = parcel.createIntArray()
            if (colors == null || colors.size != rows) return original

            var changed = false
            for (index in colors.indices) {
                val mapped = color(colors[index], role)
                changed = changed or (mapped != colors[index])
                colors[index] = mapped
            }

            // Only a list with at least one changed color is rebuilt, reusing the state arrays
            // read back from the parcel.
            val result = if (changed) ColorStateList(states, colors) else original
            roleCache[original] = result
            return result
        } finally {
            // Recycling in finally returns the parcel on every path, including the early returns
            // above.
            parcel.recycle()
        }
    }

    /**
     * Each cache is access-ordered, so a put that takes it past 128 entries drops the least
     * recently used one.
     */
    private fun <T> cache() =
        object : LinkedHashMap<ColorStateList, T>(128, 0.75f, true) {
            override fun removeEldestEntry(
                eldest: MutableMap.MutableEntry<ColorStateList, T>?,
            ): Boolean = size > 128
        }
}
