/*
 * Resolves a corner radius as a fraction of the shorter side of the bounds, with equality on the
 * fraction alone.
 */
package net.renvezo.darkapps.core;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * Corner size given as a fraction of the smaller side of a rectangle.
 */
public final class PercentSize implements CornerSize {
    public float fraction;

    /**
     * Returns the fraction applied to the smaller dimension of the rectangle.
     */
    @Override
    public final float getCornerSize(RectF bounds) {
        // For example, fraction 0.5 on a 100 by 40 rectangle gives 0.5 × 40 = 20.
        return this.fraction * Math.min(bounds.width(), bounds.height());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PercentSize)) {
            return false;
        }
        PercentSize size = (PercentSize) other;
        return this.fraction == size.fraction;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.fraction)});
    }

    @Override
    public final String toString() {
        // The cast truncates toward zero, so 0.125 prints as 12%.
        return (int) (this.fraction * 100.0F) + "%";
    }

}
