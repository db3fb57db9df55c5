/*
 * The window insets that a view receives; impl answers the insets of given types.
 */
package net.renvezo.darkapps.core;

import android.view.WindowInsets;

public final class InsetsSnapshot {
    public final InsetsImpl impl;

    public InsetsSnapshot(WindowInsets insets) {
        this.impl = new InsetsImpl(insets);
    }
}
