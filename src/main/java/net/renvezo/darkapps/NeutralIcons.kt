/*
 * Re-tints icon drawables whose vector XML uses only neutral colors, so they follow a settable
 * foreground color. map inspects each resource id once and caches the verdict in monochrome. For a
 * qualifying icon it returns a tinted copy and remembers it in a weak set. contrast later re-tints
 * only those remembered copies, according to the background brightness. Both methods, and
 * foreground, are synchronized on the instance. A new foreground color affects only copies made or
 * re-tinted afterwards.
 */
package net.renvezo.darkapps

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import java.util.Collections
import java.util.WeakHashMap
import org.xmlpull.v1.XmlPullParser

internal class NeutralIcons {
    private var foreground = DarkPalette.TEXT
    private val monochrome = HashMap<Int, Boolean>()
    /**
     * Weak keys let mapped copies be collected once nothing else holds them.
     */
    private val mapped = Collections.newSetFromMap(WeakHashMap<Drawable, Boolean>())

    @Synchronized
    fun foreground(color: Int) {
        foreground = color
    }

    @Synchronized
    fun map(resources: Resources, id: Int, drawable: Drawable?): Drawable? {
        // Null or non-qualifying drawables come back unchanged. The verdict for an id is computed
        // once, and a false verdict is cached too.
        if (drawable == null || !monochrome.getOrPut(id) { inspect(resources, id) }) return drawable
        // A drawable without constant state is returned untinted; the copy is mutated so its tint
        // does not reach other drawables sharing the same resource state.
        return (drawable.constantState?.newDrawable(resources) ?: return drawable).mutate().also {
            it.setTint(foreground)
            mapped.add(it)
        }
    }

    @Synchronized
    fun contrast(drawable: Drawable?, brightBackground: Boolean) {
        if (drawable != null && drawable in mapped) {
            drawable.setTint(if (brightBackground) -15260889 else foreground)
        }
    }

    // An icon qualifies when it is a vector whose colored fills and strokes are all neutral.
    private fun inspect(resources: Resources, id: Int): Boolean {
        try {
            val name = resources.getResourceEntryName(id)
            // Since && binds tighter than ||, only names starting with ic_ or abc_ic_, or exactly
            // svg_arrow_down, are examined, and any name containing qr is refused; for example
            // ic_qr_scan is rejected.
            if (!name.startsWith("ic_") && !name.startsWith("abc_ic_") && name != "svg_arrow_down" || "qr" in name) {
                return false
            }
            val parser: XmlResourceParser = resources.getXml(id)
            try {
                var vector = false
                var neutral = false
                var event = parser.eventType
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        if (parser.name == "vector") vector = true
                        // A start tag met before any vector tag, such as a selector or layer-list
                        // root, rejects the resource.
                        if (!vector) return false
                        for (index in 0 until parser.attributeCount) {
                            val attribute = parser.getAttributeName(index)
                            if (attribute != "fillColor" && attribute != "strokeColor") continue
                            // A color given as a resource reference cannot be judged from its raw
                            // value, so it rejects the icon.
                            if (parser.getAttributeResourceValue(index, 0) != 0) return false
                            val color = parser.getAttributeIntValue(index, 0)
                            // Fully transparent colors are skipped: for 0x00FFFFFF the top byte
                            // shifted down is 0.
                            if (color ushr 24 == 0) continue
                            if (!DarkPalette.neutral(color)) return false
                            neutral = true
                        }
                    }
                    event = parser.next()
                }
                // At least one non-transparent neutral color is required; a vector with no colors,
                // or only transparent ones, does not qualify.
                return vector && neutral
            } finally {
                parser.close()
            }
        } catch (e: Exception) {
            return false
        }
    }
}
