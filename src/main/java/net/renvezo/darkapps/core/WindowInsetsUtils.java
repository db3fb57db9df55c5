/*
 * Static helpers for reading a view's root window insets and for setting its scroll indicator
 * flags.
 */
package net.renvezo.darkapps.core;

import android.view.View;
import android.view.WindowInsets;

/**
 * Static helpers for a view's root window insets and scroll indicators.
 */
public abstract class WindowInsetsUtils {

    /**
     * Wraps the root {@link WindowInsets} of the given view, or returns {@code null} when the view has none.
     */
    public static InsetsSnapshot getRootWindowInsetsCompat(View view) {
        WindowInsets rootInsets = view.getRootWindowInsets();
        if (rootInsets == null) {
            return null;
        } else {
            // The snapshot is built without a view. Its impl then receives the snapshot itself as
            // root insets, plus the bounds of the view's root view.
            InsetsSnapshot snapshot = InsetsSnapshot.create((View) null, rootInsets);
            InsetsImpl impl = snapshot.impl;
            impl.setRootInsets(snapshot);
            impl.copyRootViewBounds(view.getRootView());
            return snapshot;
        }
    }

    /**
     * Calls {@link View#setScrollIndicators(int, int)}.
     */
    public static void applyScrollIndicators(View view, int indicators, int mask) {
        // indicators holds the flags to set and mask selects which flags the call may change;
        // flags outside the mask keep their current values.
        view.setScrollIndicators(indicators, mask);
    }
}
