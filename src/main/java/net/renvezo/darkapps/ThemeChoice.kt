/*
 * Normalizes a stored theme mode to system, light or dark and decides whether dark styling
 * applies.
 */
package net.renvezo.darkapps

import kotlin.jvm.JvmStatic

internal object ThemeChoice {
    const val SYSTEM = "system"
    const val LIGHT = "light"
    const val DARK = "dark"

    @JvmStatic
    fun valid(mode: String?) = if (mode == LIGHT || mode == DARK) mode else SYSTEM

    @JvmStatic
    fun dark(enabled: Boolean, mode: String?, systemDark: Boolean) =
        enabled && (mode == DARK || (mode != LIGHT && systemDark))
}
