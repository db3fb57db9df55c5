/*
 * Names one loaded bitmap: its resource id, size and density.
 */
package net.renvezo.darkapps.core;

import java.util.Objects;

public final class BitmapKey {
    private final int resourceId;
    private final int width;
    private final int height;
    private final int density;

    public BitmapKey(int resourceId, int width, int height, int density) {
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    @Override
    public boolean equals(Object obj) {
        // Keys match only when all four ints match, so one resource at another size or density is
        // a separate key; null or another type is never equal.
        return obj instanceof BitmapKey other && resourceId == other.resourceId && width == other.width
                && height == other.height && density == other.density;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal keys always share a hash code.
        return Objects.hash(resourceId, width, height, density);
    }
}
