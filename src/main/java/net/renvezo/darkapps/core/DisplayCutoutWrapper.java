/*
 * Gives a platform DisplayCutout value semantics by delegating equals and hashCode to it, so two
 * wrappers are equal exactly when their cutouts are.
 */
package net.renvezo.darkapps.core;

import android.view.DisplayCutout;

/**
 * Wrapper around a platform {@link DisplayCutout} with value equality.
 */
public final class DisplayCutoutWrapper {
    public DisplayCutout cutout;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || this.getClass() != other.getClass()) {
            return false;
        }
        DisplayCutoutWrapper wrapper = (DisplayCutoutWrapper) other;
        // This wrapper's cutout must be non-null; a null cutout in the other wrapper simply
        // compares unequal.
        return this.cutout.equals(wrapper.cutout);
    }

    @Override
    public final int hashCode() {
        return this.cutout.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + this.cutout + "}";
    }

}
