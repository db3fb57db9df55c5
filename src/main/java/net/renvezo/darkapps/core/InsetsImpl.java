/*
 * Reads platform window insets for an InsetsSnapshot.
 */
package net.renvezo.darkapps.core;

import android.view.WindowInsets;

public class InsetsImpl {
    public final WindowInsets insets;

    public InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * The insets of every type in typeMask together (WindowInsets.Type bits, such as 1 for the
     * status bar, 2 for the navigation bar and 128 for a display cutout).
     */
    public InsetValues getInsets(int typeMask) {
        return new InsetValues(insets.getInsets(typeMask));
    }
}
