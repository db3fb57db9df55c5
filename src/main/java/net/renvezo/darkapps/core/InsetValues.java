/*
 * Insets from each edge, in pixels.
 */
package net.renvezo.darkapps.core;

import android.graphics.Insets;

/**
 * Copies the four edges of a platform Insets into final fields, so the values stay fixed once
 * read.
 */
public final class InsetValues {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetValues(Insets insets) {
        this.left = insets.left;
        this.top = insets.top;
        this.right = insets.right;
        this.bottom = insets.bottom;
    }
}
