/*
 * Holds up to 32 bitmaps by key, evicting the least recently accessed after an overflowing put.
 */
package net.renvezo.darkapps

import android.graphics.Bitmap

internal class DeviceArtworkCache : LinkedHashMap<DeviceArtwork.Key, Bitmap>(32, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<DeviceArtwork.Key, Bitmap>?): Boolean =
        size > 32
}
